/*
 * Drives the record creation screen on top of the shared CreateDataImpl model. The constructor
 * resets it, gives it a speaker with id "-1" and sets a no-background-music entry. The screen's
 * actions then pick background music, start a record-mode preview, and read or write mixing
 * parameters. Preview download events come back through a single DownloadListener2 that posts each
 * one to the main thread and drops it once the activity is finishing.
 */
package common.cancel.record;

import android.content.Intent;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.bgmusic.BgMusicActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.io.File;

import app.chat.TtsTaskParams;
import app.create.CreateDataImpl;
import app.create.CreateDataModel;
import app.create.DownloadListener2;
import app.common.StringUtils;
import app.log.SdkLog;
import app.thread.MainHandler;
import common.cancel.CancelTask;

public class RecordCreatePresenter implements CancelTask {
    private CreateDataModel recordManager;
    private RecordCreateView view;
    private DownloadListener2 recordCallback;

    /**
     * init is called before the speaker and background music are set on the create info, and the
     * view is told about the no-music entry with select false.
     */
    public RecordCreatePresenter(RecordCreateView view) {
        this.view = view;
        recordManager = CreateDataImpl.getInstance();
        recordManager.init();
        SpeakerInfo speakerInfo = new SpeakerInfo();
        speakerInfo.setSpeakerId("-1");
        recordManager.getCreateInfo().setSpeaker(speakerInfo);
        recordCallback = createRecordCallback();
        BgMusicInfo info = TtsTaskParams.createNoneBgMusic(view.getActivity(), R.string.no_bg_music);
        recordManager.getCreateInfo().setBgMusic(info);
        view.setBgMusic(info, false);
    }

    /**
     * Slide animation is switched off only around startActivityForResult and turned back on right
     * after. Request code 1 is what the activity's result handler has to match.
     */
    public void openBgMusicPicker() {
        view.getActivity().setUseSlideAnimation(false);
        Intent intent = new Intent(view.getActivity(), BgMusicActivity.class);
        view.getActivity().startActivityForResult(intent, 1);
        view.getActivity().setUseSlideAnimation(true);
    }

    /**
     * Preview needs both a background music entry and a non-empty speaker name. Each missing piece
     * stops with its own view message before startPreview is called.
     */
    public void startPreview() {
        if (recordManager.getCreateInfo().getBgMusic() == null) {
            SdkLog.debug("RecordCreatePresenter", "doClickStartPreview | bg music is empty, so return.");
            view.showNoBgMusic();
            return;
        }
        if (StringUtils.isEmpty(recordManager.getCreateInfo().getSpeaker().getSpeakerName())) {
            SdkLog.debug("RecordCreatePresenter", "doClickStartPreview | this user is not record, so return.");
            view.showNoRecordUser();
            return;
        }
        recordManager.startPreview("record_mode", recordCallback, "");
    }

    /**
     * Reads voice volume, pitch, background volume and speed from the create info and passes them
     * to the view in that argument order. Nothing is written back.
     */
    public void saveRecord() {
        view.updateRecordParams(recordManager.getCreateInfo().getVoiceVolume(),
                recordManager.getCreateInfo().getVoicePitch(),
                recordManager.getCreateInfo().getBgMusicVolume(),
                recordManager.getCreateInfo().getVoiceSpeed());
    }

    /**
     * Writes two mixing parameters into the shared create info, which RecordPreviewModel later
     * reads for its volume and speed rates.
     */
    public void setVolumes(int bgMusicVolume, int voiceSpeed) {
        recordManager.getCreateInfo().setBgMusicVolume(bgMusicVolume);
        recordManager.getCreateInfo().setVoiceSpeed(voiceSpeed);
    }

    /**
     * Download events can arrive off the main thread, so each is posted to MainHandler and skipped
     * once the activity is finishing, keeping view updates off a closing screen.
     */
    private DownloadListener2 createRecordCallback() {
        return new DownloadListener2() {
            @Override
            public void onStart(final File f) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onFileReady(f);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final File f, final long current, final long total) {
                ((MainHandler) null).getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onProgress(f, current, total);
                        }
                    }
                });
            }

            @Override
            public void onError(final File f, final String msg1, final String msg2) {
                ((MainHandler) null).getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onError(f, msg1, msg2);
                        }
                    }
                });
            }

            @Override
            public void onComplete(final File f) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            // Loading is dismissed only on completion; after an error, hiding it
                            // is left to the view's onError.
                            view.onComplete(f);
                            view.dismissLoading();
                        }
                    }
                });
            }
        };
    }

    /**
     * Only the view is updated here; unlike in the constructor, the create info's background music
     * is left unchanged.
     */
    public void setBgMusic(BgMusicInfo info, boolean set) {
        view.setBgMusic(info, set);
    }

    /**
     * Nothing of its own runs in the background: downloads belong to the shared create model.
     */
    @Override
    public void cancel() {
    }
}
