/*
 * Records a voice, picks background music and adjusts volumes before previewing or saving.
 * RecordCreatePresenter gets this activity as its RecordCreateView; taps are forwarded to it, and
 * it calls back to update the music, open the volume dialog, report encode progress, or open the
 * preview through dismissLoading. The recorder view's callback stores two strings on the shared
 * CreateDataImpl speaker. dismissLoading reads them back, treating the name as a file path, to
 * build the MyRecordInfo it passes to RecordCreatePreviewActivity. A first-run tip appears until
 * its OK button stores a preference flag.
 */
package com.ixrovan.qdy.app.activity.recordcreate;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.StringUtils;
import app.common.ToastUtils;
import app.bgmusic.preview.PreviewUtils;
import app.create.CreateDataImpl;
import app.download.DownloadTag;
import app.featureswitch.PrefFeatureSwitches;
import app.image2.ImageLoaderProvider;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import app.recorder.RecorderErrorListener;
import app.tts.dialog.BgMusicProtocolDialog;
import app.tts.dialog.ResPrepareDialog;
import app.tts.dialog.TtsParamsDialog;
import app.util2.AppUtils;

import common.cancel.record.RecordCreatePresenter;
import common.cancel.record.RecordCreateView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;
import com.ixrovan.qdy.app.recordview.RecorderView;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import java.io.File;

public class RecordCreateActivity extends BaseTitleActivity implements View.OnClickListener, RecordCreateView {

    private static final String TAG = "RecordCreateActivity";
    public RecorderView recorderView; // 录音窗口
    public TextView bgMusicNameTv;
    public ImageView bgMusicIconIv;
    public View bgMusicParent;
    public View createTipView;
    public View startPreviewView;
    public View worksListView;
    /**
     * Created in initContentViews; the anonymous listeners reach it through getRecordPresenter.
     */
    public RecordCreatePresenter recordPresenter;
    /**
     * Shown at "0%" by onFileReady, updated by onProgress and closed by onError or onComplete.
     */
    public ResPrepareDialog encodeProgressDialog;

    /**
     * Used only for volumes: updateRecordParams hides its speed and intonation controls.
     */
    public TtsParamsDialog bgMusicAdjuster;
    public BgMusicProtocolDialog tipDialog;

    @Override
    public int getTitleResId() {
        return R.string.home_record_create;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.record_cretae_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initContentViews(View contentView) {
        // Clears the record-create feature switch every time this screen builds its views.
        PrefFeatureSwitches.getInstance().setRecordCreate(false);
        recorderView = findViewById(R.id.record_view);
        bgMusicParent = findViewById(R.id.bg_music_parent);
        bgMusicNameTv = findViewById(R.id.bgMusicName);
        createTipView = findViewById(R.id.create_tip_tv);
        startPreviewView = findViewById(R.id.start_preview);
        worksListView = findViewById(R.id.works_list_iv);
        bgMusicIconIv = findViewById(R.id.bgMusicIcon);

        recordPresenter = new RecordCreatePresenter(this);
        encodeProgressDialog = new ResPrepareDialog(this);
        bgMusicAdjuster = new TtsParamsDialog(this);
        recorderView.setIsEncodeMp3(false);
        recorderView.setAutoFlushDb(false);
        recorderView.setRecordViewCallback(new RecorderErrorListener() {

            @Override
            public void onError(final String speakerName, String userName) {
                // Stores userName as the speaker desc and speakerName as the speaker name in
                // shared create info. dismissLoading later uses the name as the record's file path
                // and the desc as its title.
                CreateDataImpl.getInstance().getCreateInfo().getSpeaker().setSpeakerDesc(userName);
                CreateDataImpl.getInstance().getCreateInfo().getSpeaker().setSpeakerName(speakerName);
            }
        });

        bgMusicAdjuster.setListener(new TtsParamsDialog.OnParamsConfirmListener() {

            @Override
            public void onParamsConfirm(int selectedVoice, int selectedSpeed, int bgMusicVolume, int volume) {
                getRecordPresenter(RecordCreateActivity.this).setVolumes(bgMusicVolume, volume);
            }

        });
        bgMusicParent.setOnClickListener(this);
        createTipView.setOnClickListener(this);
        startPreviewView.setOnClickListener(this);
        worksListView.setOnClickListener(this);

        // An empty stored value means the tip was never acknowledged, so it shows at launch. The
        // OK listener below writes "yes", which skips it on later launches.
        String tip = PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_create_record_tip", "");
        tipDialog = new BgMusicProtocolDialog(this);
        // 根据条件判断是否显示新手指导页
        if (StringUtils.isEmpty(tip)) {
            showCreateTip();
        }

        // Attached in the same call as showCreateTip, so it is in place before the user can press
        // OK. It also covers tips reopened from createTipView.
        tipDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {

            @Override
            public void onOk() {
                PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_create_record_tip", "yes");
            }
        });
        bgMusicAdjuster.setListener(new TtsParamsDialog.OnParamsConfirmListener() {

            @Override
            public void onParamsConfirm(int selectedVoice, int selectedSpeed, int bgMusicVolume, int volume) {
                getRecordPresenter(RecordCreateActivity.this).setVolumes(volume, bgMusicVolume);
            }
        });
    }

    @Override
    public void initBottomViews(View bottomView) {
        // none.
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.tts_params_right_parent_view;
    }

    @Override
    public void onTitleRightClick(View rightView) {
        // The right title view saves the record through the presenter.
        recordPresenter.saveRecord();
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    /**
     * Static accessor that lets anonymous listeners reach the presenter.
     */
    public static RecordCreatePresenter getRecordPresenter(RecordCreateActivity activity) {
        return activity.recordPresenter;
    }

    @Override
    public void setBgMusic(BgMusicInfo bgMusicInfo, boolean isMultiSelector) {
        String name = DownloadTag.getNameFromTag(bgMusicInfo.getBgMusicName());
        if (isMultiSelector) {
            // Multi-selection appends an ellipsis, so "Rain" is shown as "Rain...".
            name = name + "...";
        }
        bgMusicNameTv.setText(name);
        ImageLoaderProvider.getImageLoader().loadImage(this, bgMusicInfo.getBgMusicImgUri(), R.mipmap.bg_music,
                bgMusicIconIv);
    }

    @Override
    public void updateRecordParams(int bgMusicType, int emotionType, int emoLevel, int volume) {
        // The dialog is shown before its speed and intonation controls are hidden and its sliders
        // are filled.
        bgMusicAdjuster.show();

        bgMusicAdjuster.hideSpeedAndIntonation();

        bgMusicAdjuster.setBgMusicVolume(emoLevel);
        bgMusicAdjuster.setVolume(volume);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Result 2 passes the shared bg music with multi-select
        // false and result 4 with true; other results are ignored.
        if (requestCode == 1) {
            if (resultCode == 2) {
                SdkLog.debug(TAG, "onActivityResult | current select is bg music");
                BgMusicInfo bgMusicInfo = CreateDataImpl.getInstance().getCreateInfo().getBgMusic();
                recordPresenter.setBgMusic(bgMusicInfo, false);
                // The presenter gets the music even when it is null; only the icon load is
                // guarded.
                if (bgMusicInfo != null) {
                    ImageLoaderProvider.getImageLoader().loadImage(this, bgMusicInfo.getBgMusicImgUri(), R.mipmap.bg_music,
                            bgMusicIconIv);
                }
            } else if (resultCode == 4) {
                SdkLog.debug(TAG, "onActivityResult | current multi select is bg music");
                BgMusicInfo bgMusicInfo = CreateDataImpl.getInstance().getCreateInfo().getBgMusic();
                recordPresenter.setBgMusic(bgMusicInfo, true);
                if (bgMusicInfo != null) {
                    ImageLoaderProvider.getImageLoader().loadImage(this, bgMusicInfo.getBgMusicImgUri(), R.mipmap.bg_music,
                            bgMusicIconIv);
                }
            }
        }
    }

    @Override
    public void dismissLoading() {
        // 打开录音作品的预览页
        Intent in = new Intent(this, RecordCreatePreviewActivity.class);
        // File.lastModified returns 0 when nothing exists at the stored speaker-name path.
        MyRecordInfo myRecord = new MyRecordInfo();
        myRecord.setPath(CreateDataImpl.getInstance().getCreateInfo().getSpeaker().getSpeakerName());
        myRecord.setTitle(CreateDataImpl.getInstance().getCreateInfo().getSpeaker().getSpeakerDesc());
        myRecord.setTimestamp(new File(CreateDataImpl.getInstance().getCreateInfo().getSpeaker().getSpeakerName())
                .lastModified());
        in.putExtra("my_record_info", myRecord);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        if (v == bgMusicParent) {
            recordPresenter.openBgMusicPicker();
        } else if (v == startPreviewView) {
            // Login is checked only when PreviewUtils asks for it, and a failed checkLogin stops
            // the preview from starting.
            if (PreviewUtils.isNeedLogin()) {
                if (!checkLogin()) {
                    return;
                }
            }
            recordPresenter.startPreview();
        } else if (v == createTipView) {
            showCreateTip();
        } else if (v == worksListView) {
            startActivity(RecordWorksListActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorderView != null) {
            // Resets the recorder view on destroy; the null check covers a destroy before
            // initContentViews assigned it.
            recorderView.reset();
        }
    }

    @Override
    public void showNoBgMusic() {
        ToastUtils.showShortRes(this, R.string.please_select_bg_music);
    }

    @Override
    public void onFileReady(File to) {
        // Each encode starts the dialog at "0%" before onProgress reports the ratio from
        // AppUtils.calculatePercent.
        encodeProgressDialog.show();
        encodeProgressDialog.setProgress("0%");
    }

    @Override
    public void onProgress(File to, long readed, long total) {
        encodeProgressDialog.setProgress(AppUtils.calculatePercent(readed, total) + "%");
    }

    @Override
    public void onError(File to, String e, String details) {
        encodeProgressDialog.dismiss();
        // The error strings are not shown; the user only sees the prepare_failed toast.
        ToastUtils.showShortRes(this, R.string.prepare_failed);
    }

    @Override
    public void onComplete(File to) {
        encodeProgressDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (recorderView != null) {
            // Permission results go to the base class first, then to the recorder view if it
            // exists.
            recorderView.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public BaseActivity getActivity() {
        return RecordCreateActivity.this;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public final void showCreateTip() {
        // Used both at first launch and when createTipView is tapped; the texts are set after
        // show.
        tipDialog.show();
        tipDialog.setButtonText(R.string.i_know);
        tipDialog.setTitle(R.string.create_tip);
        tipDialog.setContentText(R.string.record_create_tip_content);
    }

    @Override
    public void showNoRecordUser() {
        ToastUtils.showShortRes(this, R.string.please_start_record);
    }
}
