/*
 * Builds a preview of a recorded voice mixed with background music and can encode the mix to MP3.
 * decodeBgMusic turns the chosen music, either one file or a concatenated multi-selection, into a
 * PCM decoder file on an executor thread. Completion then chains through a mixer.init pass on that
 * file, a voice pass and a final mix into the TTS mix file, ending in onPlaybackReady. One mixer,
 * decoder and encoder per instance serve all steps, with StoragePaths files carrying data between
 * them, and cancel stops all three.
 */
package common.cancel.record;

import android.os.SystemClock;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import java.io.File;
import java.util.List;

import app.audio.DecodeHelper;
import app.audio.DecodeListener;
import app.audio.EncodeHelper;
import app.audio.EncodeListener;
import app.audio.Mp3DecodeHelperImpl;
import app.audio.Mp3EncodeHelperImpl;
import app.audio.mix.PcmMixHelperImpl;
import app.audio.mix.PcmProcessListener;
import app.audio.mix.PcmProcessor;
import app.bgmusic.BgMusicManager;
import app.chat.TtsTaskParams;
import app.create.CreateDataImpl;
import app.file.FileUtils;
import app.log.SdkLog;
import app.mine.MyDataImpl;
import app.storage.StoragePaths;
import app.thread.NamedRunnable;
import app.util2.AppUtils;
import common.cancel.Cancelable;
import http.MainThreadCallback;

public class RecordPreviewModel implements Cancelable {
    private File bgMusicFile;
    private PcmProcessor mixer = new PcmMixHelperImpl();
    private DecodeHelper decoder = new Mp3DecodeHelperImpl();
    private EncodeHelper encoder = new Mp3EncodeHelperImpl();
    /**
     * Volatile because cancel runs on a different thread from the decode loop that reads it.
     * Clearing it stops the multi-select loop before its next file.
     */
    private volatile boolean decoding;
    /**
     * The shared create info, source of the volumes, voice speed, speaker name and description
     * used below.
     */
    private TtsTaskParams bgMusicManager;

    /**
     * bgMusicFile is captured once here, so a background music change made after construction is
     * not seen by this instance.
     */
    public RecordPreviewModel() {
        bgMusicManager = CreateDataImpl.getInstance().getCreateInfo();
        bgMusicFile = bgMusicManager.getFile();
    }


    /**
     * With no music file this goes straight to the voice pass. Otherwise mixer.init runs over the
     * decoder file and its .temp name at rate volume/40, so volume 20 gives 0.5f, and only its
     * completion starts the voice pass. Progress and start of this step are not reported.
     */
    private void adjustBgMusicVolume(final ProgressListener listener) {
        if (bgMusicFile == null) {
            SdkLog.debug("RecordCreatePreviewData", "adjustBgMusicVolume | current is not select bg music, so direct seek.");
            mixVoiceOnly(listener);
            return;
        }
        mixer.init(true, (short) 16000, bgMusicManager.getBgMusicVolume() / 40.0f,
                StoragePaths.getInstance().getBgMusicDecoderFile() + ".temp",
                StoragePaths.getInstance().getBgMusicDecoderFile(), new PcmProcessListener() {
                    @Override
                    public void onProgress(int current, int total) {
                    }

                    @Override
                    public void onError() {
                        listener.onPlayFinished();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete() {
                        mixVoiceOnly(listener);
                    }
                });
    }

    /**
     * The voice pass pairs the speaker's recording and its .temp name with a freshly written file
     * of 20480 zero bytes, at rate voiceSpeed/40, so speed 40 gives 1.0f. Its completion moves on
     * to mixPcm.
     */
    private void mixVoiceOnly(ProgressListener listener) {
        // silent placeholder used as the background track
        FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(),
                new byte[20480], true, false);
        mixer.processFinal(false, (short) 16000, bgMusicManager.getVoiceSpeed() / 40.0f,
                1.0f,
                bgMusicManager.getSpeaker().getSpeakerName() + ".temp",
                bgMusicManager.getSpeaker().getSpeakerName(),
                StoragePaths.getInstance().getEmptyBgMusicFile(), null, 1.0f, false, null, createPcmMixListener(listener));
    }

    /**
     * Mixes the voice .temp file with the decoder file into the TTS mix file at background rate
     * volume/40, and completion reports the mix path through onMixFileReady. Both branches pass
     * identical arguments and differ only in process versus processFinal. Both input files have to
     * exist already.
     */
    private void mixVoice(boolean quickResponse, final ProgressListener listener) {
        if (quickResponse) {
            mixer.process(true, (short) 16000, 1.0f,
                    bgMusicManager.getBgMusicVolume() / 40.0f,
                    StoragePaths.getInstance().getTtsMixDataFile(),
                    bgMusicManager.getSpeaker().getSpeakerName() + ".temp",
                    StoragePaths.getInstance().getBgMusicDecoderFile(),
                    null, 1.0f, false, null, createMixListener(listener));
        } else {
            mixer.processFinal(true, (short) 16000, 1.0f,
                    bgMusicManager.getBgMusicVolume() / 40.0f,
                    StoragePaths.getInstance().getTtsMixDataFile(),
                    bgMusicManager.getSpeaker().getSpeakerName() + ".temp",
                    StoragePaths.getInstance().getBgMusicDecoderFile(),
                    null, 1.0f, false, null, createMixListener(listener));
        }
    }

    /**
     * Adapts decoder events to ProgressListener. Progress passes through, a failure ends with
     * onPlayFinished, and completion moves on to adjustBgMusicVolume. The no-music and .pcm paths
     * also reach that completion by calling onDecodeCompleted directly.
     */
    private DecodeListener createDecodeListener(final ProgressListener listener) {
        return new DecodeListener() {
            @Override
            public void onDecodeStart() {
                listener.onError();
            }

            @Override
            public void onDecodeFailed() {
                listener.onPlayFinished();
            }

            @Override
            public void onDecodeProgress(int current, int total) {
                listener.onProgress(current, total);
            }

            @Override
            public void onDecodeCompleted() {
                SdkLog.debug("RecordCreatePreviewData", "decodeMp3 | decode mp3 completed, init completed, wait child tts.");
                adjustBgMusicVolume(listener);
            }
        };
    }

    /**
     * Every method except onStart checks listener for null, so a null listener is only tolerated
     * until a mix starts.
     */
    private PcmProcessListener createMixListener(final ProgressListener listener) {
        return new PcmProcessListener() {
            @Override
            public void onProgress(int current, int total) {
                if (listener != null) {
                    listener.onProgress(current, total);
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onPlayFinished();
                }
            }

            @Override
            public void onStart() {
                listener.onError();
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onMixFileReady(StoragePaths.getInstance().getTtsMixDataFile());
                }
            }
        };
    }

    /**
     * Used only by the voice pass. Progress and failure pass through with no null check, so
     * listener has to be non-null here.
     */
    private PcmProcessListener createPcmMixListener(final ProgressListener listener) {
        return new PcmProcessListener() {
            @Override
            public void onProgress(int current, int total) {
                listener.onProgress(current, total);
            }

            @Override
            public void onError() {
                listener.onPlayFinished();
            }

            @Override
            public void onStart() {

            }

            // Completing the voice-only pass leads into the final mix of voice and background.
            @Override
            public void onComplete() {
                mixPcm(listener);
            }
        };
    }

    /**
     * Listener for the final mix in mixPcm; completion reports the TTS mix file path through
     * onPlaybackReady.
     */
    private PcmProcessListener createMixPlayListener(final ProgressListener listener) {
        return new PcmProcessListener() {
            @Override
            public void onProgress(int current, int total) {
                listener.onProgress(current, total);
            }

            @Override
            public void onError() {
                listener.onPlayFinished();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                listener.onPlaybackReady(StoragePaths.getInstance().getTtsMixDataFile());
            }
        };
    }

    /**
     * With no music file this completes synchronously on the caller's thread. Otherwise the work
     * runs on the app executor, and listener events come from that worker thread or from the
     * decoder's callbacks.
     */
    public void decodeBgMusic(final ProgressListener listener) {
        if (bgMusicFile == null) {
            SdkLog.debug("RecordCreatePreviewData", "decode mp3 | current is no bg music.");
            createDecodeListener(listener).onDecodeCompleted();
            return;
        }
        // Set before the task is queued, so a cancel issued right after this call still stops the
        // loop.
        decoding = true;
        AppUtils.getExecutor().execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                // Multi-select ignores bgMusicFile and rebuilds the decoder file from the
                // manager's list. The file is deleted first so appends start from empty.
                if (BgMusicManager.getInstance().isMultiSelect()) {
                    List<BgMusicInfo> list = BgMusicManager.getInstance().getMusicList();
                    FileUtils.deleteFile(StoragePaths.getInstance().getBgMusicDecoderFile());
                    // decoding is checked before each file, so cancel takes effect between files
                    // rather than inside one. Completion is reported after the loop whether or not
                    // it was cut short.
                    for (int i = 0; decoding && i < list.size(); i++) {
                        BgMusicInfo info = list.get(i);
                        File file;
                        // Entries with id "-2" resolve through getPcmFile by name; all others are
                        // looked up by name in the download directory.
                        if ("-2".equals(info.getBgMusicId())) {
                            file = new File(StoragePaths.getInstance().getPcmFile(info.getBgMusicName()));
                        } else {
                            file = new File(StoragePaths.getInstance().getBgMusicDownloadDir(), info.getBgMusicName());
                        }
                        // .pcm files are appended as they are. Anything else is decoded into the
                        // temp data file first, and that file is then appended.
                        if (file.getAbsolutePath().endsWith(".pcm")) {
                            SdkLog.debug("RecordCreatePreviewData", "decode mp3 | current is local bg music.");
                            FileUtils.appendFile(file.getAbsolutePath(), StoragePaths.getInstance().getBgMusicDecoderFile());
                        } else {
                            // A one-element array lets the anonymous listener flip the flag the
                            // worker thread polls. It is set on both failure and completion, so
                            // the wait below ends either way.
                            final boolean[] done = {false};
                            decoder.startDecode(file.getAbsolutePath(), StoragePaths.getInstance().getTtsTempDataFile(), new DecodeListener() {
                                @Override
                                public void onDecodeStart() {
                                }

                                @Override
                                public void onDecodeFailed() {
                                    done[0] = true;
                                    listener.onPlayFinished();
                                }

                                @Override
                                public void onDecodeProgress(int current, int total) {

                                }

                                @Override
                                public void onDecodeCompleted() {
                                    // The append finishes before done is set, so the loop does not
                                    // move on while the temp file is still being copied.
                                    FileUtils.appendFile(StoragePaths.getInstance().getTtsTempDataFile(),
                                            StoragePaths.getInstance().getBgMusicDecoderFile());
                                    done[0] = true;
                                }
                            });
                            // block until this file has finished decoding
                            while (true) {
                                if (done[0] == true) {
                                    break;
                                }
                                // Polls every 100 ms with no timeout, so a decoder that never
                                // calls back keeps this thread waiting here.
                                SystemClock.sleep(100);
                            }
                        }
                    }
                    createDecodeListener(listener).onDecodeCompleted();
                } else {
                    // Single selection: a .pcm file is copied straight to the decoder file and
                    // reported complete here, while any other format is decoded into it, with
                    // createDecodeListener handling the result.
                    if (bgMusicFile.getAbsolutePath().endsWith(".pcm")) {
                        SdkLog.debug("RecordCreatePreviewData", "decode mp3 | current is local bg music.");
                        FileUtils.copyFileOrDir(bgMusicFile.getAbsolutePath(),
                                StoragePaths.getInstance().getBgMusicDecoderFile(), true);
                        createDecodeListener(listener).onDecodeCompleted();
                    } else {
                        decoder.startDecode(bgMusicFile.getAbsolutePath(),
                                StoragePaths.getInstance().getBgMusicDecoderFile(), createDecodeListener(listener));
                    }
                }
            }
        }, "[init]"));
    }

    /**
     * Final preview mix of the voice .temp file with the background, at rate volume/40, into the
     * TTS mix file. With no music the 20480-byte zero file is written and mixed in place of the
     * decoder file.
     */
    private void mixPcm(ProgressListener listener) {
        float bgRate = bgMusicManager.getBgMusicVolume() / 40.0f;
        if (bgMusicFile == null) {
            SdkLog.debug("RecordCreatePreviewData", "mix pcm | current is no bg music.");
            FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(),
                    new byte[20480], true, false);
            mixer.processFinal(true, (short) 16000, 1.0f,
                    bgRate,
                    StoragePaths.getInstance().getTtsMixDataFile(),
                    bgMusicManager.getSpeaker().getSpeakerName() + ".temp",
                    StoragePaths.getInstance().getEmptyBgMusicFile(),
                    null, 1.0f, false, null, createMixPlayListener(listener));
        } else {
            mixer.processFinal(true, (short) 16000, 1.0f,
                    bgRate,
                    StoragePaths.getInstance().getTtsMixDataFile(),
                    bgMusicManager.getSpeaker().getSpeakerName() + ".temp",
                    StoragePaths.getInstance().getBgMusicDecoderFile(),
                    null, 1.0f, false, null, createMixPlayListener(listener));
        }
    }

    /**
     * Clears decoding first so the multi-select loop stops at its next check, then releases the
     * mixer and stops the decoder and encoder.
     */
    @Override
    public void cancel() {
        decoding = false;
        mixer.release();
        decoder.stopDecode();
        encoder.stopEncode();
    }

    /**
     * Encodes the TTS mix file into the record works directory, named after the speaker
     * description. If that name already exists, a compact timestamp is appended, so desc.mp3
     * becomes desc_<time>.mp3 and the earlier file is kept.
     */
    public void encodeToMp3(final ProgressListener listener) {
        encoder.setParams(1, 16000, 32, 1024 * 50, 100);
        String outPath = StoragePaths.getInstance().getRecordWorksDir() + "/" + bgMusicManager.getSpeaker().getSpeakerDesc() + ".mp3";
        if (FileUtils.isFileExists(outPath)) {
            outPath = StoragePaths.getInstance().getRecordWorksDir() + "/" + bgMusicManager.getSpeaker().getSpeakerDesc() + "_" +
                    AppUtils.formatCompactDateTime(System.currentTimeMillis()) + ".mp3";
        }
        final String finalPath = outPath;
        encoder.startEncode(StoragePaths.getInstance().getTtsMixDataFile(), outPath, new EncodeListener() {
            @Override
            public void onEncodeStart() {
                listener.onError();
            }

            @Override
            public void onEncodeFailed() {
                listener.onPlayFinished();
            }

            @Override
            public void onEncodeProgress(int current, int total) {
                listener.onProgress(current, total);
            }

            @Override
            public void onEncodeCompleted() {
                listener.onMp3Saved(finalPath);
            }
        });
    }

    public void mixVoiceWithBgFlag(boolean quickResponse, ProgressListener listener) {
        mixVoice(quickResponse, listener);
    }

    /**
     * The callback is handed to MyDataImpl unchanged; switching to the main thread is left to the
     * MainThreadCallback the caller built.
     */
    public void loadUserInfo(MainThreadCallback<UserInfoParams, LoginResponse> listener) {
        MyDataImpl.getInstance().requestUserInfo(listener);
    }
}
