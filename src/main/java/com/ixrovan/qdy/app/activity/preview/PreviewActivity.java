/*
 * Shows a preview of the chosen speaker and background music. PreviewPresenter gets this activity
 * as its BgMusicPanelView and pushes speaker, music, segment and loading state into it. PlayView
 * actions such as play, pause, seek, loop or single mode and page selection are passed back to the
 * presenter. The presenter owns playback, and this class only mirrors its state onto views and two
 * dialogs. The first ResPrepareDialog tracks initial loading and the second tracks retries, and
 * setPlayEnabled decides which ones close. A WakeLockHelper lock is held from onResume to onPause,
 * and onDestroy cancels the presenter and the spinner.
 */
package com.ixrovan.qdy.app.activity.preview;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.activity.ClickBackHelper;
import app.bgmusic.preview.BgMusicPanelView;
import app.bgmusic.preview.PreviewPresenter;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.download.DownloadTag;
import app.image2.ImageLoaderProvider;
import app.log.SdkLog;
import app.preview.list.PreviewListAdapter;
import app.tts.dialog.BgMusicProtocolDialog;
import app.tts.dialog.ResPrepareDialog;
import app.util3.WakeLockHelper;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.order.OrderActivity;
import com.ixrovan.qdy.app.playview.PlayView;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.List;

public class PreviewActivity extends BaseTitleActivity implements BgMusicPanelView, View.OnClickListener, PlayView.PlayViewListener {

    private static final String TAG = "PreviewActivity";
    public TextView bgMusicNameTv;
    public TextView speakerNameTv;
    public TextView speakerDescTv;
    public ImageView loadingIv;
    public ImageView speakerIconIv;
    public Button savePreviewBtn;
    public PlayView playView;
    public FrameLayout adParent;

    public Animation loadingAnimation;
    /**
     * Rejects save-button taps that come within the 500 duration set in initContentViews of the
     * last accepted tap.
     */
    public ClickBackHelper clickLimiter;
    /**
     * Filled by onLoading and showToast, and closed by setPlayEnabled, onFailed or a cancel.
     */
    public ResPrepareDialog loadingDialog;
    /**
     * Filled by onRetry and showMessage, and closed only by setPlayEnabled(true) or onFailed.
     */
    public ResPrepareDialog secondLoadingDialog;
    public PreviewPresenter previewController;
    public BgMusicProtocolDialog tipDialog;
    /**
     * The chat_mode extra from the launching intent, given to the presenter and passed unchanged
     * to OrderActivity in onStartPreview.
     */
    public String chatMode;

    @Override
    public int getTitleResId() {
        return R.string.preview_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.preview_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initContentViews(View contentView) {
        bgMusicNameTv = findViewById(R.id.bg_music_name_tv);
        speakerNameTv = findViewById(R.id.speaker_name_tv);
        speakerDescTv = findViewById(R.id.speaker_desc_tv);
        loadingIv = findViewById(R.id.loading_iv);
        speakerIconIv = findViewById(R.id.speaker_icon_iv);
        savePreviewBtn = findViewById(R.id.save_preview_btn);
        playView = findViewById(R.id.play_view);
        adParent = findViewById(R.id.ad_parent);

        clickLimiter = new ClickBackHelper();
        clickLimiter.setClickDuration(500);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_view);
        playView.setPlayTimeViewGone();

        loadingDialog = new ResPrepareDialog(this);
        secondLoadingDialog = new ResPrepareDialog(this);
        chatMode = getIntent().getStringExtra("chat_mode");
        // The presenter calls back into this activity. It also gets adParent, which onDestroy
        // empties.
        previewController = new PreviewPresenter(chatMode, getApplication(), adParent, this);
        showLoading();
        playView.setPlayModeEnable(false);
        savePreviewBtn.setOnClickListener(this);
        playView.setPlayViewListener(this);

        loadingDialog.setFinishActivityOnCancel(true);
        secondLoadingDialog.setFinishActivityOnCancel(true);
        tipDialog = new BgMusicProtocolDialog(this);
        // Not cancelable, so the only way out is its OK button, whose listener below finishes the
        // activity.
        tipDialog.setCancelable(false);
        tipDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {

            @Override
            public void onOk() {
                finish();
            }
        });
    }

    @Override
    public void initBottomViews(View bottomView) {
        // none.
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the lock on every pause, so it is held only while the screen is in the
        // foreground.
        WakeLockHelper.getInstance().unlock();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unlock in onPause, so each resume takes the lock once.
        WakeLockHelper.getInstance().lock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the ad container and stops the spinner before cancelling the presenter.
        adParent.removeAllViews();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        loadingIv.clearAnimation();
        previewController.cancel();
    }

    @Override
    public void showToast(String msg) {
        // Writes msg into the first loading dialog's progress text; no toast is shown.
        loadingDialog.setProgress(msg);
    }

    @Override
    public void onLoading() {
        loadingDialog.show();
        // Re-applies the dialog's current progress text after showing it.
        loadingDialog.setProgress(loadingDialog.getProgress());
    }

    @Override
    public void onBgMusicSelected(BgMusicInfo bgMusicInfo) {
        // Shows the display name that DownloadTag extracts from the music's name tag.
        bgMusicNameTv.setText(DownloadTag.getNameFromTag(bgMusicInfo.getBgMusicName()));
    }

    @Override
    public void onSegmentsLoaded(List<PreviewListAdapter> items) {
        playView.setPlayItemList(items);
    }

    @Override
    public void onSpeakerChanged(SpeakerInfo speakerInfo) {
        // A sex of 0 uses the female placeholder while the speaker image loads; any other value
        // uses the male one.
        if (speakerInfo.getSpeakerSex() == 0) {
            ImageLoaderProvider.getImageLoader().loadImage(this, speakerInfo.getSpeakerImgUri(), R.mipmap.sepaker_female,
                    speakerIconIv);
        } else {
            ImageLoaderProvider.getImageLoader().loadImage(this, speakerInfo.getSpeakerImgUri(), R.mipmap.sepaker_male,
                    speakerIconIv);
        }
        String speakerName = DownloadTag.getNameFromTag(speakerInfo.getSpeakerName());
        // The suffix is added only when the emo catalog is non-empty, but its text comes from
        // getEmoDesc. For example, name "Ann", a non-empty catalog and desc "calm" give "Ann -
        // calm".
        String desc = (StringUtils.isEmpty(speakerInfo.getEmoCatalog()) ? "" : " - " + speakerInfo.getEmoDesc());
        speakerName = speakerName + desc;
        speakerNameTv.setText(speakerName);
        speakerDescTv.setText(speakerInfo.getSpeakerDesc());
    }

    @Override
    public void onPageSelected(int position) {
        SdkLog.debug(TAG, "onPlayingPositionUpdate | position = " + position);
        // Passes the selected page together with the presenter's last stored position, which
        // onProgressUpdate sets.
        playView.setPlayingPositionUpdate(position, previewController.getPosition());
    }

    @Override
    public void onLoopModeChosen() {
        // Loop mode mutes the presenter, and onSinglePlayModeChosen unmutes it.
        previewController.setMuted(true);
    }

    @Override
    public void onProgressUpdate(int current, int max) {
        // Stores the zero-based index in the presenter but shows it one-based: current 0 with max
        // 5 becomes setPlayProgress(1, 5).
        previewController.setPosition(current);
        playView.setPlayProgress(current + 1, max);
    }

    @Override
    public void onPlay() {
        previewController.resumePlayback();
    }

    @Override
    public void onPause2() {
        previewController.pausePlayback();
    }

    @Override
    public void onSeek(int position) {
        // The seek position is passed to the presenter's setRate.
        previewController.setRate(position);
    }

    @Override
    public void onRetry() {
        // A retry uses the second dialog, so the first dialog's progress text stays as it was.
        secondLoadingDialog.show();
        secondLoadingDialog.setProgress(secondLoadingDialog.getProgress());
    }

    @Override
    public void showMessage(String msg) {
        secondLoadingDialog.setProgress(msg);
    }

    @Override
    public void onPreviewEnd() {
        // Starts the spinner; setPlayEnabled and onDismiss stop and hide it.
        loadingIv.setVisibility(View.VISIBLE);
        loadingIv.startAnimation(loadingAnimation);
    }

    @Override
    public void onReset() {
        playView.onPlayCompleted();
    }

    @Override
    public void setPlayEnabled(boolean playEnabled) {
        // Always stops and hides the spinner and closes the first dialog. The retry dialog closes
        // only when playEnabled is true, so false leaves retry progress on screen.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.INVISIBLE);
        loadingDialog.dismiss();
        if (playEnabled) {
            secondLoadingDialog.dismiss();
        }
    }

    @Override
    public void onHideLoading() {
        playView.showPauseIcon();
    }

    @Override
    public void onStartPreview() {
        // Opens OrderActivity with the same chat_mode this screen was started with.
        Intent in = new Intent(this, OrderActivity.class);
        in.putExtra("chat_mode", chatMode);
        startActivity(in);
    }

    @Override
    public void onTitleRightClick(View rightView) {
    }

    @Override
    public void onClick(View v) {
        if (v == savePreviewBtn) {
            // A tap inside the limiter window is logged and dropped.
            if (!clickLimiter.isAllowClick()) {
                SdkLog.error(TAG, "onClick | not allow quick click save preview btn.");
                return;
            }
            // The icon switches to play before the presenter's pauseAll runs.
            playView.showPlayIcon();
            previewController.pauseAll();
        }
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public void onFailed(String error, String msg) {
        // Resets the player, closes both dialogs, shows a failure toast and ends the screen.
        playView.resetToPlayIcon();
        loadingDialog.dismiss();
        secondLoadingDialog.dismiss();
        ToastUtils.showRes(this, R.string.preview_failed, true);
        finish();
    }

    @Override
    public BaseActivity getActivity() {
        return PreviewActivity.this;
    }

    @Override
    public void onDismiss() {
        // Stops and hides the spinner like setPlayEnabled, but leaves both dialogs untouched.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        loadingIv.clearAnimation();
        loadingIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onSinglePlayModeChosen() {
        previewController.setMuted(false);
    }

    @Override
    public void onNoData() {
        // The dialog is shown first and its texts are set afterwards; its OK button finishes the
        // activity.
        tipDialog.show();
        tipDialog.setButtonText(R.string.i_know);
        tipDialog.setTitle(R.string.create_tip);
        tipDialog.setContentText(R.string.user_tts_times_over_tip);
    }
}
