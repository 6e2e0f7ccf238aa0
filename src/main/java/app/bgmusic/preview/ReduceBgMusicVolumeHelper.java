/*
 * Decides before a preview whether the caption contains pause segments and brings the "reduce
 * background music volume" switch in line with that result. checkReduceBgMusicVolume runs a
 * three-step chain on the app's TaskHub: notify the listener and wrap the caption in SpeechParams,
 * split the caption into segments and look for a pause, then preview directly, turn the switch
 * off, or show a dialog that leads to settings. The single instance holds one listener and one
 * dialog, so setListener must be called before checking, and each check replaces the dialog.
 */
package app.bgmusic.preview;

import android.content.Context;

import app.callback.ChainTask;
import app.callback.TaskHub;
import app.common.ToastUtils;
import app.create.CreateDataImpl;
import app.log.SdkLog;
import app.personalize.PersonalizeDataHelper;
import app.speech.model.SpeechParams;
import app.tts.content.AudioSegment;
import app.tts.content.ContentHandlerHelperImpl;
import app.tts.dialog.ConfirmDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.QdyApp;

import java.util.List;

/**
 * 检查文本中是否有停顿，并据此处理“降低背景音乐音量”开关的 Helper（单例）
 */
public class ReduceBgMusicVolumeHelper {

    private static final String TAG = "CheckReduceBgMusicVolumeHelper";

    public static ReduceBgMusicVolumeHelper instance;
    public ConfirmDialog dialog;
    public ReduceBgMusicListener listener;
    public final ContentHandlerHelperImpl volumeProcessor;

    public ReduceBgMusicVolumeHelper() {
        this.volumeProcessor = new ContentHandlerHelperImpl();
        volumeProcessor.setMinMaxValue(0.001F, 10.0F);
    }

    /**
     * Lazily creates the single instance, checking again inside a lock on the class so concurrent
     * first calls create only one.
     */
    public static ReduceBgMusicVolumeHelper getInstance() {
        if (instance == null) {
            synchronized (ReduceBgMusicVolumeHelper.class) {
                if (instance == null) {
                    instance = new ReduceBgMusicVolumeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否有停顿，开关是否打开，跳转个性化设置界面
     */
    public void checkReduceBgMusicVolume(Context aContext, String aCaption) {
        // A new dialog is built on every call: Ok maps to onSettingsConfirmed and Cancel to
        // onPreview, and neither button does anything while listener is null.
        dialog = new ConfirmDialog(aContext);
        dialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                if (listener != null) {
                    SdkLog.debug(TAG, "check | onClickConfirm, 跳转到个性化设置界面");
                    listener.onSettingsConfirmed();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    SdkLog.debug(TAG, "check | onClickCancel, 去预览");
                    listener.onPreview();
                }
            }
        });
        TaskHub hub = QdyApp.getGlobalConfig();
        hub.getChain()
                .then(new ChainTask(2, null) {
                    @Override
                    public Object run(Object input) throws Exception {
                        if (listener != null) {
                            listener.onStart();
                        }
                        // The empty directory is passed only because the params are used for
                        // parsing, not for synthesis.
                        return new SpeechParams.SpeechParamsBuilder(aCaption, "").build();
                    }
                })
                .then(new ChainTask(1, null) {
                    @Override
                    public Object run(Object input) throws Exception {
                        SpeechParams tmpCurrentParams = (SpeechParams) input;
                        // The caption is split into segments; the Boolean result is handed to the
                        // next chain step as its input.
                        List<AudioSegment> tmpSegments = volumeProcessor.string2List(tmpCurrentParams);

                        boolean tmpHave = false;
                        for (AudioSegment tmpTimeSegment : tmpSegments) {
                            // 类型 2 为停顿片段
                            if (tmpTimeSegment.getType() == 2) {
                                tmpHave = true;
                                break;
                            }
                        }
                        SdkLog.debug(TAG, "check | isHaveTimeSymbol = " + tmpHave);

                        return tmpHave;
                    }
                })
                .then(new ChainTask(2, null) {
                    @Override
                    public Object run(Object input) throws Exception {
                        // Reads the previous step's Boolean through its string form.
                        boolean isShow = Boolean.parseBoolean(input.toString());
                        if (isShow) {
                            if (listener != null) {
                                // When the selected background music has id "-1", the switch is
                                // ignored and the preview starts at once; the other branch applies
                                // the same rule.
                                if (CreateDataImpl.getInstance().getCreateInfo().getBgMusic() != null &&
                                        CreateDataImpl.getInstance().getCreateInfo().getBgMusic().getBgMusicId().equals("-1")) {
                                    listener.onPreview();
                                    return null;
                                }
                                // A pause is present but the switch is off: the listener is told,
                                // then the dialog is shown and its texts are set, and the user's
                                // choice decides between settings and preview.
                                if (!PersonalizeDataHelper.getInstance().isReduceBgVolumeOpen()) {
                                    SdkLog.debug(TAG, "check | 有停顿，开关未打开，显示跳转设置对话框");
                                    listener.onShowSettings();

                                    dialog.show();
                                    dialog.setContentText(R.string.check_open_reduce_bg);
                                    dialog.setOkText(R.string.check_reduce_bg_setting);
                                    dialog.setCancelText(R.string.check_reduce_bg_cancel);
                                } else {
                                    SdkLog.debug(TAG, "check | 有停顿，开关已打开，显示跳转设置对话框");
                                    listener.onPreview();
                                }
                            }
                        } else {
                            if (listener != null) {
                                if (CreateDataImpl.getInstance().getCreateInfo().getBgMusic() != null &&
                                        CreateDataImpl.getInstance().getCreateInfo().getBgMusic().getBgMusicId().equals("-1")) {
                                    listener.onPreview();
                                    return null;
                                }
                                // No pause and the switch is on: the switch is turned off with a
                                // toast before previewing, so it stays on only for captions that
                                // contain pauses.
                                boolean openReduceVolume = PersonalizeDataHelper.getInstance().isReduceBgVolumeOpen();
                                if (openReduceVolume) {
                                    SdkLog.debug(TAG, "check | 无停顿，开关已打开，自动关闭");
                                    PersonalizeDataHelper.getInstance().setReduceBgVolumeOpen(false);
                                    ToastUtils.showRes(aContext, R.string.check_close_reduce_bg, true);
                                }
                                SdkLog.debug(TAG, "check | 无停顿，直接预览");
                                listener.onPreview();
                            }
                        }
                        return null;
                    }
                });
        // Nothing runs until execute; every listener call comes from the chain steps.
        hub.execute();
    }

    public void setListener(ReduceBgMusicListener aListener) {
        listener = aListener;
    }

    public interface ReduceBgMusicListener {
        void onStart();

        void onShowSettings();

        void onSettingsConfirmed();

        void onPreview();
    }
}
