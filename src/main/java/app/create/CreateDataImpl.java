/*
 * Holds the single set of preview parameters shared by the create and chat presenters, and starts
 * a preview from it. startPreview stores the text, records a statistics event, then either
 * finishes at once for the no-music and local-file cases or downloads the chosen music, relaying
 * the download callbacks to the caller's listener. init swaps in a fresh TtsTaskParams, so a
 * reference to the old one kept by a caller no longer sees updates.
 */
package app.create;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import app.chat.TtsTaskParams;
import app.common.StringUtils;
import app.datastat.DataStatManager;
import app.datastat.event.ChatCreateEvent;
import app.datastat.event.CreateMainEvent;
import app.datastat.event.RecordCreateEvent;
import app.datastat.event.TtsEvent;
import app.download.DownloadManagerImpl;
import app.download.DownloadTag;
import app.log.SdkLog;
import app.storage.StoragePaths;

import java.io.File;

public class CreateDataImpl implements CreateDataModel {
    /**
     * Replaced by init, so callers should fetch it through getCreateInfo each time rather than
     * keep it.
     */
    private TtsTaskParams createInfo;

    private static CreateDataModel instance;

    public CreateDataImpl() {
        createInfo = new TtsTaskParams();
    }

    /**
     * Lazily creates the one instance, checking again under the class lock; both presenters read
     * and write the same parameters through it.
     */
    public static CreateDataModel getInstance() {
        if (instance == null) {
            synchronized (CreateDataImpl.class) {
                if (instance == null) {
                    instance = new CreateDataImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void startPreview(final String fromWhere, final DownloadListener2 listener, final String content) {
        if (createInfo.getBgMusic() == null) {
            // Returns without calling the listener at all, so the caller gets no start, error or
            // complete signal.
            SdkLog.error("CreateDataImpl", "startPreview | because createInfo's bgMusicInfo object is null, so return.");
            return;
        }
        // Set before statClickPreview so the event counts this content.
        createInfo.setCaption(content);

        statClickPreview(fromWhere);

        final BgMusicInfo bgMusicInfo = createInfo.getBgMusic();

        // no background music
        if ("-1".equals(bgMusicInfo.getBgMusicId())) {
            // Start and complete fire back to back on the calling thread with a null file, and the
            // stored file is cleared.
            listener.onStart(null);
            createInfo.setFile(null);
            listener.onComplete(null);
            return;
        }

        // local background music file, path kept in the description
        if ("-2".equals(bgMusicInfo.getBgMusicId())) {
            // The local path is read from the description field; the listener gets null while
            // createInfo holds the real file.
            listener.onStart(null);
            createInfo.setFile(new File(bgMusicInfo.getBgMusicDesc()));
            listener.onComplete(null);
            return;
        }

        // Downloads into the background-music directory under the music name, passing size and MD5
        // with the URI; the start and length values reach the caller's listener as its progress
        // arguments.
        DownloadManagerImpl.getInstance().startDownload(bgMusicInfo.getFileSize(),
                bgMusicInfo.getFileMd5(),
                bgMusicInfo.getBgMusicResUri(),
                StoragePaths.getInstance().getBgMusicDownloadDir(),
                bgMusicInfo.getBgMusicName(),
                new app.download.DownloadListener2() {
                    @Override
                    public void onDownloadStart(File file) {
                        listener.onStart(file);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        createInfo.setFile(file);
                        // Caption is set again so the stored file and text both belong to this
                        // preview's content even if another call changed the caption during the
                        // download.
                        createInfo.setCaption(content);
                        listener.onComplete(file);
                    }

                    @Override
                    public void onDownloadFailed(File file, String code, String desc) {
                        listener.onError(file, code, desc);
                    }

                    @Override
                    public void onDownloadProgress(File file, long start, long length) {
                        listener.onProgress(file, start, length);
                    }

                });
    }

    private void statClickPreview(String fromWhere) {
        try {
            TtsEvent ttsEvent = null;

            // Origin picks the event: an empty string means the main create screen, chat_mode the
            // chat screen and record_mode recording; any other value records nothing.
            if (StringUtils.isEmpty(fromWhere)) {   // 首页创建文本转语音
                ttsEvent = new CreateMainEvent();
            } else if ("chat_mode".equals(fromWhere)) {  //聊天创建
                ttsEvent = new ChatCreateEvent();
            } else if ("record_mode".equals(fromWhere)) { // 录音创建
                ttsEvent = new RecordCreateEvent();
            }

            if (ttsEvent == null) {
                return;
            }

            ttsEvent.setBgMusicId(createInfo.getBgMusic().getBgMusicId());
            ttsEvent.setBgMusicName(DownloadTag.getNameFromTag(createInfo.getBgMusic().getBgMusicName()));
            ttsEvent.setBgMusicVolume(createInfo.getBgMusicVolume());
            // Coin count and text count both equal the caption length, e.g. 12 for a 12-character
            // caption.
            ttsEvent.setConsumeCoinCount(createInfo.getCaption().length());
            ttsEvent.setIntonation(createInfo.getVoicePitch());
            ttsEvent.setSpeakerId(createInfo.getSpeaker().getSpeakerId());
            ttsEvent.setSpeakerName(DownloadTag.getNameFromTag(createInfo.getSpeaker().getSpeakerName()));
            ttsEvent.setSpeakerVolume(createInfo.getVoiceSpeed());
            ttsEvent.setSpeed(createInfo.getVoiceVolume());
            ttsEvent.setTextSnapshot(createInfo.getCaption());
            ttsEvent.setTtsTextCount(createInfo.getCaption().length());

            // Event id gets "_click_preview" appended; any exception above, such as from a null
            // speaker, is logged here and does not stop the preview.
            DataStatManager.getInstance().eventObject(ttsEvent.getEventId() + "_click_preview", ttsEvent.toMap());
        } catch (Exception e) {
            SdkLog.error("CreateDataImpl", "statClickPreview", e);
        }
    }

    @Override
    public TtsTaskParams getCreateInfo() {
        return createInfo;
    }

    @Override
    public void init() {
        createInfo = new TtsTaskParams();
    }

}
