/*
 * Builds a playable preview by synthesizing speech segments, turning the background music into
 * PCM, then merging and mixing the two into one file. init stores the music file and synthesis
 * parameters and asks the synthesizer to prepare segments. Its onPrepared callback decodes, copies
 * or concatenates the background music, and continueTts is called only once that work ends. Each
 * synthesized segment is processed into a ".temp" file, onTtsCompleted merges those files and
 * mixes them with the background PCM, and play() plays the mixed file. The callbacks share
 * currentProgress, totalProgress, taskDone and running, and callback must be set before init
 * because most task callbacks call it without a null check.
 */
package app.bgmusic.preview;

import android.app.Application;
import android.os.SystemClock;

import app.audio.DecodeHelper;
import app.audio.DecodeListener;
import app.audio.Mp3DecodeHelperImpl;
import app.audio.listener.PlayerListener;
import app.audio.mix.PcmMixHelperImpl;
import app.audio.mix.PcmProcessListener;
import app.audio.mix.PcmProcessor;
import app.audio.track.AudioFormat;
import app.audio.track.BitDepth;
import app.bgmusic.BgMusicManager;
import app.chat.ChatInfo;
import app.chat.ChatInfoManager;
import app.chat.TtsTaskParams;
import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.pcm.merge.MergeHelper;
import app.pcm.merge.MergeHelperImpl;
import app.pcm.merge.MergeListener;
import app.personalize.PersonalizeDataHelper;
import app.player.manager.PlayManager;
import app.speech.core.BatchTtsController;
import app.speech.core.BatchTtsControllerImpl;
import app.speech.core.BatchTtsListener;
import app.speech.core.TtsEngineFactory;
import app.speech.model.SpeechParams;
import app.storage.StoragePaths;
import app.tts.AliYunTtsPreparer;
import app.tts.NoopTtsPreparer;
import app.tts.content.AudioSegment;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgMusicPreviewImpl implements BgMusicPreview {
    private static final String TAG = "PreviewDataImpl";

    /**
     * Set true by init and false by cancel; only the multi-select decoding loop reads it, so
     * cancel ends that loop between tracks.
     */
    public boolean running;
    public DecodeHelper decoder;
    public MergeHelper mixer;
    public PcmProcessor encoder;
    public BatchTtsController synthesizer;
    public PreviewProgressListener callback;
    public int currentProgress;//当前进度
    public int totalProgress;   //总进度
    public TtsTaskParams ttsSource;
    public File bgMusicFile;
    /**
     * An empty value makes createSynthesizeRequests build one request from ttsSource; a non-empty
     * value builds one request per valid chat entry.
     */
    public String taskId;
    /**
     * Shared wait flag for per-segment processing: it is reset to false before each processFinal
     * call and set true by that call's onComplete or onError.
     */
    public boolean taskDone;

    /**
     * 构造函数
     */
    public BgMusicPreviewImpl(String aTaskId, Application aContext) {
        taskId = aTaskId;
        synthesizer = new BatchTtsControllerImpl();
        synthesizer.initIflytekEngine(TtsEngineFactory.createTtsEngineWithContext(aContext, "YOUR_APP_ID", new NoopTtsPreparer()));
        synthesizer.initAliYunEngine(TtsEngineFactory.createTtsEngine("YOUR_APP_KEY", new AliYunTtsPreparer()));
        decoder = new Mp3DecodeHelperImpl();
        mixer = new MergeHelperImpl();
        encoder = new PcmMixHelperImpl();
        synthesizer.setSpeedAndPitch(0.001F, 10.0F);
        synthesizer.setVolume(70);
        synthesizer.setStopWhenDone(true);
        // Every synthesis event reaches this instance through createTaskCallback, which drives
        // decoding, merging and mixing.
        synthesizer.setListener(createTaskCallback());
        // Registers with the shared PlayManager; cancel removes the listener, so player events are
        // forwarded only between construction and cancel.
        PlayManager.getInstance().addListener(playerCallback);
    }

    /**
     * 设置音量
     */
    @Override
    public void setVolume(int aVolume) {
        PlayManager.getInstance().seekTo(aVolume);
    }

    @Override
    public void init(File aBgMusicFile, TtsTaskParams aTtsSource) {
        if (aBgMusicFile != null) {
            SdkLog.debug(TAG, "init | bgMusicFile = " + aBgMusicFile.getAbsolutePath());
        } else {
            SdkLog.debug(TAG, "init | no bg music.");
        }
        // Both fields must be set before startBatchTts, since createSynthesizeRequests reads
        // ttsSource and onPrepared reads bgMusicFile.
        bgMusicFile = aBgMusicFile;
        ttsSource = aTtsSource;
        running = true;
        startBatchTts();
    }


    @Override
    public void pause() {
        PlayManager.getInstance().pause();
    }

    @Override
    public void play() {
        startPlayer();
    }

    @Override
    public void setCallback(PreviewProgressListener aCallback) {
        callback = aCallback;
    }

    /**
     * 开始播放页面合成音频
     */
    public final void startBatchTts() {
        if (bgMusicFile != null) {
            SdkLog.debug(TAG, "startBatchTts | bgMusicFile = " + bgMusicFile.getAbsolutePath());
        } else {
            SdkLog.debug(TAG, "startBatchTts | no bg music");
        }
        // Only currentProgress is reset here; totalProgress is recomputed in onPrepared once the
        // segment count is known.
        currentProgress = 0;
        SpeechParams[] tmpParams = createSynthesizeRequests();
        // Leads to onPrepared with the parsed segments, where the background music is prepared
        // before synthesis continues.
        synthesizer.prepareTtsContent(tmpParams);
    }

    public final void startPlayer() {
        // Plays the file written by the final mix as 16-bit, 16000 Hz, single-channel PCM with
        // three buffers, so play() is meant for use after onMixCompleted.
        AudioFormat tmpFormat = new AudioFormat.AudioFormatBuilder(
                BitDepth._16BIT,
                16000,
                1,
                StoragePaths.getInstance().getTtsMixDataFile()
        ).setBufferCount(3).build();
        PlayManager.getInstance().playPcm(tmpFormat);
        PlayManager.getInstance().release();
    }

    /**
     * 播放器回调
     */
    public PlayerListener playerCallback = new PlayerListener() {
        @Override
        public void onOpening() {
            SdkLog.debug(TAG, "onPrepareStart");
            if (callback != null) {
                callback.onPrepareStart();
            }
        }

        @Override
        public void onError(int aErrorCode) {
            if (callback != null) {
                // The integer error code is sent as a string, always paired with the fixed text
                // "play failed.".
                callback.onPlayFailed(String.valueOf(aErrorCode), "play failed.");
            }
        }

        @Override
        public void onPrepared() {
            SdkLog.debug(TAG, "onPrepared");

        }

        @Override
        public void onProgress(int aProgressInSeconds, int aTotalDurationInSeconds) {
            if (callback != null) {
                callback.onProgress(aProgressInSeconds, aTotalDurationInSeconds);
            }
        }

        @Override
        public void onCompleted() {
            SdkLog.debug(TAG, "onCompleted");
            if (callback != null) {
                callback.onCompleted();
            }
        }

        @Override
        public void onSeeking() {
        }

        @Override
        public void onSeekDone() {
        }

        @Override
        public void onRelease() {
            // 播放器释放时回调
            SdkLog.debug(TAG, "onRelease");
        }

        @Override
        public void onResumed() {
            SdkLog.debug(TAG, "onResumed");
        }

        @Override
        public void onPaused() {
            SdkLog.debug(TAG, "onPaused");
        }

        @Override
        public void onStopped() {
            SdkLog.debug(TAG, "onStopped");
        }

        @Override
        public void onFormatChanged(int i, int i1, int i2, int i3) {

        }

        @Override
        public void onStarted() {

        }
    };

    @Override
    public void cancel() {
        // Clearing running first lets the multi-select loop stop at its next check, and each stage
        // is then stopped in pipeline order.
        running = false;
        decoder.stopDecode();
        synthesizer.stopBatchTts();
        mixer.stopMerge();
        encoder.release();
        // Once the listener is removed, the pause below and any later player events no longer
        // reach callback.
        PlayManager.getInstance().removeListener(playerCallback);
        PlayManager.getInstance().pause();
    }

    /**
     * Serves as the listener for single-file decoding and is also created just to call
     * onDecodeCompleted, whose only effect is to resume synthesis.
     */
    public final DecodeListener createDecodeCallback() {
        return new DecodeListener() {
            @Override
            public void onDecodeStart() {

            }

            @Override
            public void onDecodeCompleted() {
                synthesizer.continueTts();
            }

            @Override
            public void onDecodeFailed() {
                callback.onTaskFailed("decode mp3 failed", "decode mp3 failed");
            }

            @Override
            public void onDecodeProgress(int offsetValue, int totalValue) {
                // The decoder's raw offset becomes currentProgress and is reported against
                // totalProgress with no stage offset added.
                currentProgress = offsetValue;
                callback.onConversionProgress(currentProgress, totalProgress);
            }
        };
    }

    public final BatchTtsListener createTaskCallback() {
        return new BatchTtsListener() {
            @Override
            public void onPrepared(List<AudioSegment> aSegments) {
                // Progress is split into stages: segment i reports i+100, merge offset o reports
                // o+100+n, and mix count c reports c+200+n, where n is the segment count. For
                // example, with 5 segments the total is 305; segment 4 reports 104, merge offset
                // 50 reports 155, and mix count 30 reports 235.
                totalProgress = aSegments.size() + 300;
                // The segment list reaches the caller before any background-music work starts.
                callback.onSegmentsReady(aSegments);
                // With no music there is nothing to decode, so synthesis is resumed at once.
                if (bgMusicFile == null) {
                    SdkLog.debug(TAG, "decode mp3 | current is no bg music.");
                    createDecodeCallback().onDecodeCompleted();
                } else {
                    // With multi-select on, every selected track is concatenated, in list order,
                    // into the decoder file that the final mix reads.
                    if (BgMusicManager.getInstance().isMultiSelect()) {
                        List<BgMusicInfo> bgMusicInfos = BgMusicManager.getInstance().getMusicList();
                        // The target file is deleted first because every track below is appended
                        // to it.
                        FileUtils.deleteFile(StoragePaths.getInstance().getBgMusicDecoderFile());
                        for (int i = 0; running && i < bgMusicInfos.size(); i++) {
                            BgMusicInfo musicInfo = bgMusicInfos.get(i);
                            File file;
                            // An id of "-2" takes its path from getPcmFile using the track name;
                            // any other id resolves the name inside the download directory.
                            if ("-2".equals(musicInfo.getBgMusicId())) {
                                file = new File(StoragePaths.getInstance().getPcmFile(musicInfo.getBgMusicName()));
                            } else {
                                file = new File(StoragePaths.getInstance().getBgMusicDownloadDir(), musicInfo.getBgMusicName());
                            }
                            // A path ending in ".pcm" is appended without decoding and the loop
                            // moves on to the next track.
                            if (file.getAbsolutePath().endsWith(".pcm")) {
                                SdkLog.debug(TAG, "decode mp3 | current is local bg music.");
                                FileUtils.appendFile(file.getAbsolutePath(), StoragePaths.getInstance().getBgMusicDecoderFile());
                                continue;
                            }
                            // A one-element array lets the anonymous listener set the flag that
                            // the wait loop below polls.
                            final boolean[] decodeDone = {false};
                            DecodeListener listener = new DecodeListener() {
                                @Override
                                public void onDecodeStart() {

                                }

                                @Override
                                public void onDecodeCompleted() {
                                    // Each track is decoded into the same temporary data file,
                                    // which is then appended to the decoder file, so tracks are
                                    // added one at a time.
                                    FileUtils.appendFile(StoragePaths.getInstance().getTtsTempDataFile(), StoragePaths.getInstance().getBgMusicDecoderFile());
                                    decodeDone[0] = true;
                                }

                                @Override
                                public void onDecodeFailed() {
                                    // Failure also sets the flag so the wait ends; the loop then
                                    // continues with the next track, and synthesis is still
                                    // resumed after the loop.
                                    decodeDone[0] = true;
                                    callback.onTaskFailed("decode mp3 failed", "decode mp3 failed");
                                }

                                @Override
                                public void onDecodeProgress(int offsetValue, int totalValue) {

                                }
                            };
                            decoder.startDecode(file.getAbsolutePath(), StoragePaths.getInstance().getTtsTempDataFile(), listener);
                            // 等待处理完成
                            while (!decodeDone[0]) {
                                SystemClock.sleep(100);
                            }
                        }
                        // Reached after all tracks are handled or once running turns false, and
                        // resumes synthesis.
                        createDecodeCallback().onDecodeCompleted();
                    } else {
                        // With a single selection, bgMusicFile itself is used: a ".pcm" file is
                        // copied into the decoder file, synthesis resumes, and the method returns.
                        if (bgMusicFile.getAbsolutePath().endsWith(".pcm")) {
                            SdkLog.debug(TAG, "decode mp3 | current is local bg music.");
                            FileUtils.copyFileOrDir(bgMusicFile.getAbsolutePath(), StoragePaths.getInstance().getBgMusicDecoderFile(), true);
                            createDecodeCallback().onDecodeCompleted();
                            return;
                        }
                        // An MP3 is decoded straight into the decoder file; the listener reports
                        // decode progress and resumes synthesis when decoding finishes.
                        decoder.startDecode(bgMusicFile.getAbsolutePath(), StoragePaths.getInstance().getBgMusicDecoderFile(), createDecodeCallback());
                    }
                }
            }

            @Override
            public void onTtsCompleted(List<AudioSegment> aSegments) {
                // The segment JSON is stored on ttsSource before merging starts.
                saveSegments(aSegments);
                mergeSegments(aSegments);
            }

            @Override
            public void onTtsStart(AudioSegment aSegment, int aCurrentIndex, int aTotalCount, int aStatus) {
            }

            @Override
            public void onTtsProgress(AudioSegment aSegment, int aCode, int aCurrentIndex, int aTotalCount, int aStatus, int aErrorCode) {
            }

            @Override
            public void onStart() {
                callback.onStarted();
            }

            @Override
            public void onTtsFailed(AudioSegment aSegment, int aErrorCode, String aErrorMessage, int aProgress, int aTotal, int aStatus) {
                callback.onTaskFailed(String.valueOf(aErrorCode), aErrorMessage);
            }

            @Override
            public void onTtsSuccess(AudioSegment aSegment, String aFilePath, int aCurrentIndex, int aTotalCount, int aStatus) {
                // 状态为 1 时不计次
                if (aStatus != 1) {
                    PreviewUtils.incrementUserTtsTimes();
                }
                // Uses the 100 offset of the synthesis stage; see onPrepared for a worked example.
                currentProgress = aCurrentIndex + 100;
                callback.onConversionProgress(currentProgress, totalProgress);
                taskDone = false;
                // A zero-filled file is written here and passed to processFinal as its background
                // input for this segment.
                FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(), new byte[20480], true, false);
                // Reads the segment file and writes fileName + ".temp", scaling the voice by
                // volume/40: a volume of 40 gives 1.0 and a volume of 20 gives 0.5.
                encoder.processFinal(false,
                        (short) 16000,
                        aSegment.getVolume() / 40f,
                        1.0F,
                        aSegment.getFileName() + ".temp",
                        aSegment.getFileName(),
                        StoragePaths.getInstance().getEmptyBgMusicFile(),
                        null,
                        1.f,
                        false, null, new PcmProcessListener() {
                            @Override
                            public void onProgress(int aCurrentCount, int aTotalCount) {

                            }

                            @Override
                            public void onError() {
                                taskDone = true;
                                callback.onTaskFailed("task end failed", "task end failed");
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete() {
                                taskDone = true;
                            }
                        });
                // This callback doesn't return until processing ends, so segments are processed
                // one at a time.
                while (!taskDone) {
                    // 等待
                    SystemClock.sleep(100);
                }
            }

            @Override
            public void onTtsAlreadySuccess(AudioSegment aSegment, String aFilePath, int aCurrentIndex, int aTotalCount, int aStatus) {
                // Same processing as onTtsSuccess for a segment that was already synthesized,
                // except that the usage counter isn't incremented.
                currentProgress = aCurrentIndex + 100;
                callback.onConversionProgress(currentProgress, totalProgress);
                taskDone = false;
                FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(), new byte[20480], true, false);
                encoder.processFinal(false,
                        (short) 16000,
                        aSegment.getVolume() / 40f,
                        1.0F,
                        aSegment.getFileName() + ".temp",
                        aSegment.getFileName(),
                        StoragePaths.getInstance().getEmptyBgMusicFile(),
                        null,
                        1.f,
                        false, null, new PcmProcessListener() {
                            @Override
                            public void onProgress(int aCurrentCount, int aTotalCount) {

                            }

                            @Override
                            public void onError() {
                                taskDone = true;
                                callback.onTaskFailed("task end failed", "task end failed");
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete() {
                                taskDone = true;
                            }
                        });
                while (!taskDone) {
                    // 等待
                    SystemClock.sleep(100);
                }
            }

        };
    }

    /**
     * The merge input is built from new segment objects that point at the ".temp" files, so the
     * segments passed in keep their original file names.
     */
    public final void mergeSegments(List<AudioSegment> aSegments) {

        List<AudioSegment> tmpTempSegments = new ArrayList<>();
        for (AudioSegment audioSegment : aSegments) {
            AudioSegment tmpTempSegment = new AudioSegment();
            tmpTempSegment.setText(audioSegment.getText());
            tmpTempSegment.setType(audioSegment.getType());
            tmpTempSegment.setStartMillis(audioSegment.getStartMillis());
            tmpTempSegment.setGain(audioSegment.getGain());
            tmpTempSegment.setPitch(audioSegment.getPitch());
            tmpTempSegment.setFileName(audioSegment.getFileName() + ".temp");
            tmpTempSegments.add(tmpTempSegment);
        }
        mixer.startMerge(StoragePaths.getInstance().getTtsMergeDataFile(), tmpTempSegments, new MergeListener() {
            @Override
            public void onProgress(int aOffsetValue, int aTotalValue) {
                // Merge progress starts after the synthesis stage, at 100 plus the segment count.
                currentProgress = aOffsetValue + 100 + aSegments.size();
                callback.onConversionProgress(currentProgress, totalProgress);
            }

            @Override
            public void onCompleted(List<AudioSegment> aRenderSegments) {
                // The background gain follows the same /40 scale as segment volume; for example, a
                // volume of 20 gives 0.5.
                float tmpVolume = ttsSource.getBgMusicVolume() / 40f;
                SdkLog.debug(TAG, "startMix | bgMusicVolume = " + tmpVolume);
                // The rendered segments from the merger are stored on ttsSource and also passed to
                // the mix.
                ttsSource.setTracks(aRenderSegments);
                if (bgMusicFile != null) {
                    // Mixes the merged speech with the decoded background into the mix data file.
                    // The reduction factor comes from the personal settings only when that switch
                    // is on; otherwise it is 1.
                    encoder.processFinal(true,
                            (short) 16000,
                            1.0F,
                            tmpVolume,
                            StoragePaths.getInstance().getTtsMixDataFile(),
                            StoragePaths.getInstance().getTtsMergeDataFile(),
                            StoragePaths.getInstance().getBgMusicDecoderFile(),
                            aRenderSegments,
                            PersonalizeDataHelper.getInstance().isReduceBgVolumeOpen() ? PersonalizeDataHelper.getInstance().getReduceBgVolumeValue() : 1.f,
                            false,
                            null,
                            createMixCallbackFor(aSegments));
                } else {
                    SdkLog.debug(TAG, "mix pcm | current is no bg music.");
                    // With no background music, the zero-filled file is written again and used as
                    // the background input, so the mix runs the same way.
                    FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(), new byte[20480], true, false);
                    encoder.processFinal(true,
                            (short) 16000,
                            1.0F,
                            tmpVolume,
                            StoragePaths.getInstance().getTtsMixDataFile(),
                            StoragePaths.getInstance().getTtsMergeDataFile(),
                            StoragePaths.getInstance().getEmptyBgMusicFile(),
                            aRenderSegments,
                            PersonalizeDataHelper.getInstance().isReduceBgVolumeOpen() ? PersonalizeDataHelper.getInstance().getReduceBgVolumeValue() : 1.f,
                            false,
                            null,
                            createMixCallbackFor(aSegments));
                }

            }

            @Override
            public void onError() {
                callback.onTaskFailed("merge pcm failed", "merge pcm failed");
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Serializes the segments to JSON with the app's mapper and stores the result as the label of
     * ttsSource.
     */
    public final void saveSegments(List<AudioSegment> aSegments) {
        String tmpLabel = AppUtils.getJsonMapper().toJson(aSegments);
        ttsSource.setLabel(tmpLabel);
    }

    public final PcmProcessListener createMixCallbackFor(List<AudioSegment> aSegments) {
        return new PcmProcessListener() {
            @Override
            public void onProgress(int aCurrentCount, int aTotalCount) {
                // Mix progress starts at 200 plus the segment count; see onPrepared for a worked
                // example.
                currentProgress = aCurrentCount + 200 + aSegments.size();
                callback.onConversionProgress(currentProgress, totalProgress);
            }

            @Override
            public void onError() {
                callback.onTaskFailed("mix pcm failed", "mix pcm failed");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                // Stops the shared player before the caller is told the new mix is ready.
                PlayManager.getInstance().stop();
                callback.onMixCompleted();
            }
        };
    }

    /**
     * Builds one request from ttsSource when taskId is empty, otherwise one per valid chat entry;
     * every request asks for 16000 Hz PCM written into the temp directory.
     */
    public final SpeechParams[] createSynthesizeRequests() {
        if (StringUtils.isEmpty(taskId)) {
            return new SpeechParams[]{
                    new SpeechParams.SpeechParamsBuilder(ttsSource.getCaption(), StoragePaths.getInstance().getTtsTempDir())
                            .setVoice(ttsSource.getSpeaker().getSpeakerCode())
                            .setSampleRate(16000)
                            .setStyle("pcm")
                            .setSpeed(ttsSource.getVoiceSpeed())
                            .setPitch(ttsSource.getVoiceVolume())
                            .setVolume(ttsSource.getVoicePitch())
                            .setPriority(PersonalizeDataHelper.getInstance().getPerTtsMuteValue())
                            .setIntonation(Integer.parseInt(ttsSource.getSpeaker().getSpeakerEngineType()))
                            .setLanguage(ttsSource.getEmoCatalog())
                            .setGain(ttsSource.getEmoIntensity())
                            .build()
            };
        } else {
            List<ChatInfo> chatInfoLis = ChatInfoManager.getInstance().getValidChatInfos();
            // The array length equals the number of valid chat entries, so an empty list yields an
            // empty request array.
            SpeechParams[] speechParamsArray = new SpeechParams[chatInfoLis.size()];
            int i = 0;
            for (ChatInfo chatInfo : chatInfoLis) {
                speechParamsArray[i] = new SpeechParams.SpeechParamsBuilder(chatInfo.getText(), StoragePaths.getInstance().getTtsTempDir())
                        .setVoice(chatInfo.getSpeaker().getSpeakerCode())
                        .setSampleRate(16000)
                        .setStyle("pcm")
                        .setSpeed(chatInfo.getSpeed())
                        .setPitch(chatInfo.getVolume())
                        .setVolume(chatInfo.getPitch())
                        .setPriority(PersonalizeDataHelper.getInstance().getPerTtsMuteValue())
                        .setIntonation(Integer.parseInt(chatInfo.getSpeaker().getSpeakerEngineType()))
                        .setLanguage(chatInfo.getSpeaker().getEmoCatalog())
                        .setGain(chatInfo.getSpeaker().getEmoIntensity())
                        .build();
                i++;
            }
            return speechParamsArray;
        }
    }

    @Override
    public void setMuted(boolean aSwitch) {
    }
}
