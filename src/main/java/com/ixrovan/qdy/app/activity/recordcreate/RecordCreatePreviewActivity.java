/*
 * Plays back a fresh recording, lets the user toggle a text-loop mix, and saves the result as a
 * work. RecordCreateController gets this activity as its PreviewView; it runs startDecoding and
 * startMixVoice, reports progress, and calls back with a playable path, a mix file, a saved mp3, a
 * non-VIP result or a failure. The path callbacks reset TorreTecView and start playback. Saving
 * needs a login, then the confirm dialog's OK runs checkVipStatus. onNotVip leads to the VIP
 * payment screen, and onMp3Saved leads to the works list. A PlayCallback spins the player icon.
 */
package com.ixrovan.qdy.app.activity.recordcreate;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.info.AudioInfo;
import app.common.ToastUtils;
import app.create.CreateDataImpl;
import app.log.SdkLog;
import app.torretec.PlayCallback;
import app.tts.dialog.ConfirmDialog;
import app.tts.dialog.ResPrepareDialog;
import app.tts.dialog.TipDialog;
import app.util2.AppUtils;

import common.cancel.record.PreviewView;
import common.cancel.record.RecordCreateController;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;
import com.ixrovan.qdy.app.activity.playctlview.TorreTecView;
import com.ixrovan.qdy.app.activity.vippay.VipPayActivity;

public class RecordCreatePreviewActivity extends BaseTitleActivity implements View.OnClickListener, PreviewView {

    public View playerIconView;
    public TorreTecView torreTecView;
    public View savePreviewBtn;
    /**
     * Created in initContentViews; listeners reach it through the static getRecordController.
     */
    public RecordCreateController recordController;
    public ConfirmDialog vipTipDialog;
    public ConfirmDialog saveWorksDialog;
    /**
     * This activity's own dialog, separate from the base class dialog handled by
     * showProgressDialog and dismissProgressDialog.
     */
    public ResPrepareDialog progressDialog;
    public CheckBox textLoopCheckBox;
    public ImageView textLoopTipIv;
    /**
     * Explains why the text-loop checkbox is disabled; onClick shows it from textLoopTipIv.
     */
    public TipDialog notTextLoopTipDialog;
    public android.widget.FrameLayout adParent;
    public TipDialog outputSuccessDialog;

    public static RecordCreateController getRecordController(RecordCreatePreviewActivity activity) {
        return activity.recordController;
    }

    @Override
    public int getTitleResId() {
        return R.string.record_preview_title;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.record_create_preview_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initContentViews(View contentView) {
        playerIconView = findViewById(R.id.player_icon);
        TextView playerTitleView = findViewById(R.id.player_title);
        torreTecView = findViewById(R.id.play_ctl_view);
        savePreviewBtn = findViewById(R.id.save_preview_btn);
        textLoopCheckBox = findViewById(R.id.text_loop_cb);
        textLoopTipIv = findViewById(R.id.text_loop_tip_iv);
        adParent = findViewById(R.id.ad_parent);

        notTextLoopTipDialog = new TipDialog(this);
        outputSuccessDialog = new TipDialog(this);

        // The controller gets adParent and calls back through PreviewView.
        recordController = new RecordCreateController(adParent, this);
        vipTipDialog = new ConfirmDialog(this);
        saveWorksDialog = new ConfirmDialog(this);
        progressDialog = new ResPrepareDialog(this);
        // With no file in shared create info, the text-loop checkbox is disabled and recoloured,
        // and the tip icon is shown to explain why.
        if (CreateDataImpl.getInstance().getCreateInfo().getFile() == null) {
            textLoopTipIv.setVisibility(View.VISIBLE);
            textLoopCheckBox.setTextColor(getResources().getColor(R.color.fast_login_policy_text_color));
            textLoopCheckBox.setEnabled(false);
        }
        savePreviewBtn.setOnClickListener(this);
        textLoopTipIv.setOnClickListener(this);
        torreTecView.setTorreTecEventListener(createPlayCallback());
        Intent intent = getIntent();
        final MyRecordInfo myRecordInfo = intent.getParcelableExtra("my_record_info");
        // A missing record info returns early. The title stays unset, the dialogs below get no
        // listeners and startDecoding never runs, but the save and tip click handlers set above
        // stay active.
        if (myRecordInfo == null) {
            SdkLog.error("RecordCreatePreviewActivity", "initContentViews | myRecordInfo is null, so return.");
            return;
        }
        // 不是会员弹框处理
        vipTipDialog.setListener(new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onOk() {
                // Slide animation is off only for the VIP payment launch and is switched back on
                // right after.
                setUseSlideAnimation(false);
                startActivity(VipPayActivity.class);
                setUseSlideAnimation(true);
            }

            @Override
            public void onCancel() {
            }
        });
        // 保存作品确认
        saveWorksDialog.setListener(new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onOk() {
                // Confirming only runs checkVipStatus; its outcome comes back through this view's
                // callbacks such as onNotVip.
                getRecordController(RecordCreatePreviewActivity.this).checkVipStatus();
            }

            @Override
            public void onCancel() {
            }
        });
        textLoopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change of the checkbox asks the controller to mix again with the new
                // state.
                getRecordController(RecordCreatePreviewActivity.this).startMixVoice(isChecked);
            }
        });
        outputSuccessDialog.setListener(new TipDialog.OnTipConfirmListener() {

            @Override
            public void onOk() {
                // Opens the works list and closes this screen, so Back does not return to the
                // finished preview.
                startActivity(RecordWorksListActivity.class);
                finish();
            }
        });
        progressDialog.setFinishActivityOnCancel(true);
        playerTitleView.setText(myRecordInfo.getTitle());
        // Decoding starts last, once every listener is in place.
        recordController.startDecoding();
    }

    @Override
    public void initBottomViews(View bottomView) {
        // none.
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public void onTitleRightClick(View rightView) {
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    public final PlayCallback createPlayCallback() {
        // Only onCompleted starts the icon spinning; prepare start, progress and error all stop
        // it.
        return new PlayCallback() {

            // TorreTecView reports opening/resume as onCompleted and pause/stop as onPrepareStart:
            // the icon spins while playing, as in SimplePlayerActivity.
            @Override
            public void onPrepareStart() {
                stopIconRotation(RecordCreatePreviewActivity.this);
            }

            @Override
            public void onProgress() {
                stopIconRotation(RecordCreatePreviewActivity.this);
            }

            @Override
            public void onError() {
                stopIconRotation(RecordCreatePreviewActivity.this);
            }

            @Override
            public void onCompleted() {
                startIconRotation(RecordCreatePreviewActivity.this);
            }
        };
    }

    @Override
    public void showLoading10() {
        // Uses the base class progress dialog, not progressDialog.
        showProgressDialog();
    }

    @Override
    public void onLoginSuccess() {
        dismissProgressDialog();
    }

    @Override
    public void onLoginFailed() {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void onPlaybackReady(String path) {
        // Closes both the local and the base dialogs, resets the player, sets the duration read by
        // AudioInfo, then sets the path and plays.
        progressDialog.dismiss();
        dismissProgressDialog();
        torreTecView.resetPlayback();
        torreTecView.setDurationPlayTimes(AudioInfo.parse(path).getDuration());
        torreTecView.setPlayPath(path);
        torreTecView.play();
    }

    @Override
    public void onMixFileReady(String path) {
        // Same sequence as onPlaybackReady, but only the local dialog is closed.
        progressDialog.dismiss();
        torreTecView.resetPlayback();
        torreTecView.setDurationPlayTimes(AudioInfo.parse(path).getDuration());
        torreTecView.setPlayPath(path);
        torreTecView.play();
    }

    @Override
    public void onMp3Saved(String path) {
        progressDialog.dismiss();
        // The success dialog's OK opens the works list and finishes this screen.
        outputSuccessDialog.show();
        outputSuccessDialog.setContentText(R.string.output_file_success);
    }

    @Override
    public void onNotVip() {
        // Closes the base dialog before showing the VIP prompt, whose OK opens VipPayActivity.
        dismissProgressDialog();
        vipTipDialog.show();
        vipTipDialog.setContentText(R.string.vip_func_tip);
    }

    @Override
    public void onError() {
        // Opens the local progress dialog reset to "0%"; onProgress then updates it.
        progressDialog.show();
        progressDialog.setProgress("0%");
    }

    @Override
    public void onProgress(int readed, int total) {
        progressDialog.setProgress(AppUtils.calculatePercent(readed, total) + "%");
    }

    @Override
    public void onPlayFinished() {
        // Closes both dialogs, shows a failure toast and ends the screen.
        progressDialog.dismiss();
        dismissProgressDialog();
        ToastUtils.showRes(this, R.string.record_preview_failed, true);
        finish();
    }

    public final void startRotateAnimation() {
        // A fresh animation is loaded on each start. The linear interpolator keeps the rotation
        // speed even, with no easing at the ends of each cycle.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        playerIconView.startAnimation(animation);
    }

    public final void clearRotateAnimation() {
        playerIconView.clearAnimation();
    }

    /**
     * Static wrappers that let the anonymous PlayCallback drive the icon animation.
     */
    public static void startIconRotation(RecordCreatePreviewActivity activity) {
        activity.startRotateAnimation();
    }

    public static void stopIconRotation(RecordCreatePreviewActivity activity) {
        activity.clearRotateAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v == savePreviewBtn) {
            // Login comes first; the confirm dialog opens only after checkLogin passes.
            if (!checkLogin()) {
                return;
            }
            saveWorksDialog.show();
            saveWorksDialog.setContentText(R.string.save_works_tip);
        } else if (v == textLoopTipIv) {
            // The explanation shows only while the checkbox is disabled; a tap while it is enabled
            // does nothing.
            if (!textLoopCheckBox.isEnabled()) {
                notTextLoopTipDialog.show();
                notTextLoopTipDialog.setContentText(R.string.not_text_loop_tip);
            }
        }
    }

    @Override
    public BaseActivity getActivity() {
        return RecordCreatePreviewActivity.this;
    }

    @Override
    public String getPageName() {
        return "RecordCreatePreviewActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player and cancels the controller before clearing the icon animation.
        torreTecView.cancelPlay();
        recordController.cancel();
        clearRotateAnimation();
    }
}
