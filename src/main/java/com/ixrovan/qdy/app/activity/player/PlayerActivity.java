/*
 * A player screen that shows a generated work's items, background music and speaker and plays it
 * through a PlayerPresenter. The presenter is built in initContentViews from the PlayerInfo in the
 * intent extra "playerInfo". The activity acts as the presenter's view callbacks (PlayerView2) and
 * as the PlayView's listener. User actions on the PlayView go to the presenter, and the
 * presenter's progress and state reach the PlayView through this class. Lifecycle methods hold a
 * wake lock while resumed, may pause on leaving and cancel the presenter on destroy.
 */
package com.ixrovan.qdy.app.activity.player;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ToastUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.thread.MainHandler;
import app.tts.dialog.ConfirmDialog;
import app.tts.dialog.PlayTtsParamsDialog;
import app.player.PlayerPresenter;
import app.player.PlayerView2;
import app.preview.list.PreviewListAdapter;
import app.image2.ImageLoaderProvider;
import app.util2.AppUtils;
import app.util3.WakeLockHelper;
import app.download.DownloadTag;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.create.CreateActivity;
import com.ixrovan.qdy.app.playview.PlayView;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.List;

public class PlayerActivity extends BaseTitleActivity implements View.OnClickListener, PlayView.PlayViewListener, PlayerView2 {

    private static final String TAG = "PlayerActivity";

    public TextView bgMusicNameTv;
    public TextView speakerNameTv;
    public PlayView playView;
    public PlayerPresenter playController;
    public Button closeBtn;
    public ConfirmDialog reuseDialog;
    public ImageView speakerIconIv;
    public TextView speakerDescTv;
    public PlayTtsParamsDialog paramsDialog;
    public FrameLayout adParent;

    @Override
    public void showPlayInfo(List<PreviewListAdapter> list, String bgMusicName, String speakerName, BgMusicInfo bgMusicInfo, SpeakerInfo speakerInfo) {
        // Whatever loading dialog showLoading opened is closed before the data is drawn.
        dismissProgressDialog();
        bgMusicNameTv.setText(bgMusicName);
        speakerNameTv.setText(speakerName);
        playView.setPlayItemList(list);
        // Without speaker details the names set above stay, and the icon and description are not
        // loaded.
        if (speakerInfo == null) {
            return;
        }
        // A speaker sex of 0 uses the female placeholder image; any other value uses the male one.
        if (speakerInfo.getSpeakerSex() == 0) {
            ImageLoaderProvider.getImageLoader().loadImage(this, speakerInfo.getSpeakerImgUri(), R.mipmap.sepaker_female, speakerIconIv);
        } else {
            ImageLoaderProvider.getImageLoader().loadImage(this, speakerInfo.getSpeakerImgUri(), R.mipmap.sepaker_male, speakerIconIv);
        }
        // Replaces the speakerName argument set above with the name DownloadTag derives from the
        // speaker info.
        speakerNameTv.setText(DownloadTag.getNameFromTag(speakerInfo.getSpeakerName()));
        speakerDescTv.setText(speakerInfo.getSpeakerDesc());
    }

    @Override
    public void onTitleRightClick(View rightParentView) {
        paramsDialog.show();
        // The dialog's values come from the presenter's PlayerInfo, not from the intent extra
        // directly.
        PlayerInfo playerInfo = playController.getPlayerInfo();
        paramsDialog.setParams(playerInfo.getSpeechSpeed(), playerInfo.getSpeechIntonation(),
                playerInfo.getSpeakerVolume(), playerInfo.getBgMusicVolume());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.player_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_close_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.tts_params_right_parent_view;
    }

    @Override
    public int getTitleResId() {
        return R.string.player_title;
    }

    @Override
    public void initContentViews(View contentView) {
        setUseSlideAnimation(false);
        bgMusicNameTv = (TextView) findViewById(R.id.bg_music_name_tv);
        speakerNameTv = (TextView) findViewById(R.id.speaker_name_tv);
        playView = (PlayView) findViewById(R.id.play_view);
        closeBtn = (Button) findViewById(R.id.close_btn);
        speakerIconIv = (ImageView) findViewById(R.id.speaker_icon_iv);
        speakerDescTv = (TextView) findViewById(R.id.speaker_desc_tv);
        adParent=(FrameLayout)findViewById(R.id.ad_parent);
        reuseDialog = new ConfirmDialog(this);
        paramsDialog = new PlayTtsParamsDialog(this);
        // The extra may be absent, so playerInfo can be null here; it is handed to the presenter
        // as is.
        PlayerInfo playerInfo = getIntent().getParcelableExtra("playerInfo");
        playController = new PlayerPresenter(playerInfo,adParent, this);


        // Calls the base class version rather than this class's override, which would open the
        // progress dialog instead.
        super.showLoading();
        bgMusicNameTv.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        playView.setPlayViewListener(this);
        playView.setSinglePlayMode();
        // A missing extra or a file path not found on disk shows a toast and a play icon, but
        // setup carries on either way.
        if (playerInfo == null || !FileUtils.isFileExists(playerInfo.getFilePath())) {
            ToastUtils.showShortRes(this, R.string.local_file_not_exist);
            playView.resetToPlayIcon();
        }

        reuseDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                playController.pauseAndNotify();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onProgress(int playTimes, int allTimes) {
        // The elapsed time is mapped to an item index by the PlayView before the presenter hears
        // about it, and then the bar and labels are updated.
        playController.setPlayingIndexByProgress(playView.findPositionByTime(playTimes));
        playView.setPlayProgress(playTimes, allTimes);
    }

    @Override
    public void onPrepareStart() {
        playView.showPauseIcon();
    }

    @Override
    public void onCompleted() {
        playView.onPlayCompleted();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released here and taken again in onResume, so the wake lock is held only while the
        // screen is in front.
        WakeLockHelper.getInstance().unlock();
        // After a 200 ms delay, playback is paused and the play icon shown, but only if
        // AppUtils.isPausePlay is true for this activity at that point.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isPausePlay(PlayerActivity.this)) {
                    playController.pausePlayback();
                    playView.showPlayIcon();
                }
            }
        }, 200);

    }

    @Override
    public void onResume() {
        super.onResume();
        WakeLockHelper.getInstance().lock();
    }

    @Override
    public void onPause2() {
        playController.pausePlayback();
    }

    /**
     * 打开创作页面重新使用当前作品
     */
    @Override
    public void pausePlayback() {
        SdkLog.debug(TAG, "onClickReuseBtn");
        Intent intent=new Intent(this, CreateActivity.class);
        intent.putExtra("isHaveCreateDataObj",playController.isLoaded());
        startActivity(intent);
        finish();
    }

    @Override
    public void initBottomViews(View bottomView) {

    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onSeek(int pos) {
        playController.seekTo(pos);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onLoopModeChosen() {
        playController.setLoopPlay(true);
    }

    @Override
    public void onSinglePlayModeChosen() {
        playController.setLoopPlay(false);
    }

    @Override
    public void onPlay() {
        playController.startPlayback();
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        // Unlike showError, a failure here also closes the activity after the toast.
        dismissProgressDialog();
        playView.resetToPlayIcon();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        finish();
    }

    @Override
    public void setPlayingIndex(int index) {
        // Passes both the new index and the index the presenter reports as current, so the
        // PlayView can update both rows.
        playView.setPlayingPositionUpdate(index, playController.getPlayingIndex());
    }

    @Override
    public void onClick(View view) {
        // A click on the music name does nothing.
        if (view == bgMusicNameTv) {


        } else if (view == closeBtn) {
            reuseDialog.show();
            reuseDialog.setContentText(R.string.reuse_tip);
        }
    }

    @Override
    public void showLoading() {
        // The loading dialog is closed by showPlayInfo, onFailed or showError.
        showProgressDialog();
    }

    @Override
    public void showError(String title, String content) {
        dismissProgressDialog();
        playView.resetToPlayIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is cancelled after the base class teardown.
        playController.cancel();
    }
}
