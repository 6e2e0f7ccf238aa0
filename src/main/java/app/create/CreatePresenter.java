/*
 * Drives the single-text create screen over the shared CreateDataImpl parameters. When opened with
 * existing data the constructor keeps it and initData just shows it; otherwise it resets the
 * parameters, selects the no-music entry and restores the last speaker saved in preferences.
 * clickStartPreview checks text, music and speaker, then lets ReduceBgMusicVolumeHelper decide
 * whether to preview; the listener built in the constructor reposts download updates to the main
 * thread and drops them once the activity is finishing.
 */
package app.create;

import android.content.Intent;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.bgmusic.BgMusicActivity;
import com.ixrovan.qdy.app.activity.personalize.PersonalizeActivity;
import com.ixrovan.qdy.app.activity.speaker.SpeakerActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import app.bgmusic.preview.ReduceBgMusicVolumeHelper;
import app.chat.TtsTaskParams;
import app.common.StringUtils;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import app.thread.MainHandler;
import app.util2.AppUtils;
import common.cancel.Cancelable;

import java.io.File;

public class CreatePresenter implements Cancelable {
    private CreateView view;
    private CreateDataModel model;
    private boolean hasCreateData;  // 是否存在外部传递过来的 CreateDataModel 对象
    private DownloadListener2 listener;

    public CreatePresenter(CreateView view, boolean isHaveCreateDataObj) {
        SdkLog.debug("CreatePresenter", "CreatePresenter | isHaveCreateDataObj = " + isHaveCreateDataObj);
        this.hasCreateData = isHaveCreateDataObj;
        this.model = CreateDataImpl.getInstance();
        // Skipping init keeps parameters filled by an earlier screen; initData reads the same flag
        // to show them instead of defaults.
        if (!isHaveCreateDataObj) {
            SdkLog.debug("CreatePresenter", "CreatePresenter | is not have CreateDataObject, so need init.");
            this.model.init();
        }

        this.view = view;
        listener = createDataListener();
    }

    public void initData() {
        if (hasCreateData) {
            view.showBgMusic(model.getCreateInfo().getBgMusic(), false);
            view.showSpeaker(model.getCreateInfo().getSpeaker());
            view.showContent(model.getCreateInfo().getCaption());
        } else {
            BgMusicInfo bgMusicInfo = TtsTaskParams.createNoneBgMusic(view.getActivity(), R.string.no_bg_music);
            model.getCreateInfo().setBgMusic(bgMusicInfo);
            view.showBgMusic(bgMusicInfo, false);

            // Same key_cur_speaker JSON the chat screen and saveSpeaker write, so the last speaker
            // picked on either screen is restored.
            PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
            String text = helper.getString("key_cur_speaker", "");
            if (StringUtils.isEmpty(text)) {
                view.showSpeaker(null);
            } else {
                // A parse exception leaves both the model speaker and the shown speaker unchanged.
                try {
                    SpeakerInfo speakerInfo = AppUtils.getJsonMapper().fromJson(text, SpeakerInfo.class);
                    if (speakerInfo == null) {
                        view.showSpeaker(null);
                    } else {
                        model.getCreateInfo().setSpeaker(speakerInfo);
                        view.showSpeaker(speakerInfo);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void resetView() {
        view.showDefaultSpeaker();
    }

    public void reloadView() {
        view.refresh();
    }


    public void openBgMusicPage() {
        view.getActivity().setUseSlideAnimation(false);
        Intent intent = new Intent(view.getActivity(), BgMusicActivity.class);
        view.getActivity().startActivityForResult(intent, 1);
        view.getActivity().setUseSlideAnimation(true);
    }

    public void openSpeakerPage() {
        view.getActivity().setUseSlideAnimation(false);
        Intent intent = new Intent(view.getActivity(), SpeakerActivity.class);
        view.getActivity().startActivityForResult(intent, 1);
        view.getActivity().setUseSlideAnimation(true);
    }

    public void clickStartPreview(final String content) {
        // Checks run in the order text, music, speaker, each showing its own tip and returning;
        // empty text with no speaker shows only the empty-content tip.
        if (StringUtils.isEmpty(content)) {
            SdkLog.debug("CreatePresenter", "doClickStartPreview | user input content is empty, so return.");
            view.showEmptyContentTip();
            return;
        }
        if (model.getCreateInfo().getBgMusic() == null) {
            SdkLog.debug("CreatePresenter", "doClickStartPreview | bg music is empty, so return.");
            view.showBgMusicEmpty();
            return;
        }

        if (model.getCreateInfo().getSpeaker() == null) {
            SdkLog.debug("CreatePresenter", "doClickStartPreview | speaker is empty, so return.");
            view.showSpeakerEmpty();
            return;
        }


        // Replaces the singleton helper's listener; only onPreview starts the preview, and the
        // empty origin makes the statistics record a main-screen creation.
        ReduceBgMusicVolumeHelper.getInstance().setListener(new ReduceBgMusicVolumeHelper.ReduceBgMusicListener() {
            @Override
            public void onStart() {
                ((BaseActivity) view).showProgressDialog();
            }

            @Override
            public void onPreview() {
                ((BaseActivity) view).dismissProgressDialog();
                model.startPreview("", listener, content);
            }

            @Override
            public void onShowSettings() {
                ((BaseActivity) view).dismissProgressDialog();
            }

            @Override
            public void onSettingsConfirmed() {
                ((BaseActivity) view).dismissProgressDialog();
                ((BaseActivity) view).startActivity(PersonalizeActivity.class);
            }
        });

        // The helper picks which callback above to fire for this content.
        ReduceBgMusicVolumeHelper.getInstance().checkReduceBgMusicVolume(view.getActivity(), content);

    }

    public void showEffectParams() {
        view.setEffectParams(model.getCreateInfo().getVoiceVolume(),
                model.getCreateInfo().getVoicePitch(),
                model.getCreateInfo().getBgMusicVolume(),
                model.getCreateInfo().getVoiceSpeed());
    }

    public void saveEffectParams(int newBgMusicVol, int newVoiceSpeed, int newVoiceVolume, int newVoicePitch) {
        model.getCreateInfo().setVoiceVolume(newBgMusicVol);
        model.getCreateInfo().setVoicePitch(newVoiceSpeed);
        model.getCreateInfo().setBgMusicVolume(newVoicePitch);
        model.getCreateInfo().setVoiceSpeed(newVoiceVolume);
    }

    /**
     * Each callback posts through MainHandler and drops the update once the activity is finishing;
     * hideProgress follows only completion.
     */
    private DownloadListener2 createDataListener() {
        return new DownloadListener2() {
            @Override
            public void onStart(final File file) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPreviewStart(file);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final File file, final long current, final long total) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPreviewProgress(file, current, total);
                        }
                    }
                });
            }

            @Override
            public void onError(final File file, final String code, final String desc) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPreviewError(file, code, desc);
                        }
                    }
                });
            }

            @Override
            public void onComplete(final File file) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPreviewComplete(file);
                            view.hideProgress();
                        }
                    }
                });
            }
        };
    }

    public void showInputCount(String change) {
        // Shows the character count of the text, e.g. "hello" puts 5 into the
        // already_input_content_tip format; change must not be null.
        view.showContentCountTip(String.format(view.getActivity().getString(R.string.already_input_content_tip), String.valueOf(change.length())));
    }

    public void showText(String inputText) {
        view.showContentText(inputText);
    }

    public void setBgMusic(BgMusicInfo bgMusicInfo, boolean fromLocalPath) {
        // Only redraws the view; the model's music is not changed here.
        view.showBgMusic(bgMusicInfo, fromLocalPath);
    }


    public void saveSpeaker(SpeakerInfo speaker) {
        // The speaker is saved to preferences before being set on the model and shown, so later
        // screens restore it.
        PreferenceHelper helper = PreferenceHelper.get("QDY_PREFERENCE_v1");
        helper.putString("key_cur_speaker", AppUtils.getJsonMapper().toJson(speaker));
        model.getCreateInfo().setSpeaker(speaker);

        view.showSpeaker(speaker);
    }

    /**
     * The presenter starts no work of its own; the preview download runs in CreateDataImpl.
     */
    @Override
    public void cancel() {
    }
}
