/*
 * Synthesizes a batch of speech segments and previews them one at a time over a background PCM
 * track. Calling init starts synthesis. The engine's onPrepared callback builds the decoded
 * background file, the mixer scales its volume, and then setVolume(0) points the engine at the
 * first segment. Each synthesized segment is run through the mixer against a silent file and
 * appended to playQueue, and doPlay moves the queue head into curPlayInfo for the player. When a
 * segment finishes playing, the next one is taken from the queue and more synthesis is requested,
 * so a small buffer stays ahead. The engine, decoder, mixer and player callbacks all share the
 * inited, paused, running, finished and queue state.
 */
package app.bgmusic.preview;

import android.app.Application;
import android.media.AudioManager;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmartPreviewData implements BgMusicPreview {

    /**
     * One playable segment. Its index is reported to listeners as index - 1 and compared with
     * seekProgress + 1, and isLast stops playback and further synthesis requests.
     */
    private static class PlayInfo {

        /**
         * 合成序列号
         */
        public int index;

        /**
         * 合成文件路径
         */
        public String path;

        /**
         * 是否最后一个
         */
        public boolean isLast;

        /**
         * During playback, the segment type decides whether the background player runs at full or
         * reduced volume.
         */
        public AudioSegment ttsItem;

        public PlayInfo(int index, String filePath, boolean isLast, AudioSegment item) {
            this.index = index;
            this.path = filePath;
            this.isLast = isLast;
            this.ttsItem = item;
        }

    }

    private static final String TAG = "SmartPreviewDataImpl";

    /**
     * When this is empty, buildTtsRequests synthesizes only the caption from params instead of
     * every chat entry.
     */
    private String appKey;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * tts任务总数
     */
    private int total;

    /**
     * Supplies the caption, voice settings and background volume, and receives the serialized
     * segment list once the batch completes.
     */
    private TtsTaskParams params;

    private BatchTtsController synthesizer;

    private DecodeHelper decoder;

    private PcmProcessor mixer;

    /**
     * 背景音混音完成标志
     */
    private boolean mixDone;

    /**
     * 模块启动标志
     */
    private boolean running;

    /**
     * 可播放的队列
     */
    private List<PlayInfo> playQueue;

    /**
     * 背景音路径
     */
    private File bgMusicFile;

    /**
     * 初始化完成标志
     */
    private boolean inited;

    /**
     * 当前播放项
     */
    private PlayInfo curPlayInfo;

    /**
     * 是否暂停标志
     */
    private boolean paused;

    /**
     * Set when the last segment finishes or a seek lands on total; play() then restarts from
     * segment 0.
     */
    private boolean finished;

    /**
     * Zero-based target of the latest seek, which play() compares with the 1-based index of
     * curPlayInfo.
     */
    private int seekProgress;

    private PreviewProgressListener listener;

    /**
     * 最后tts项目
     */
    private PlayInfo latestPlayInfo;


    /**
     * Wires two TTS engines, the MP3 decoder, the PCM mixer and the engine listener. The listener
     * registered here is the entry point for every later synthesis event.
     */
    public SmartPreviewData(String APP_KEY, Application application) {
        appKey = APP_KEY;

        synthesizer = new BatchTtsControllerImpl();
        synthesizer.initIflytekEngine(TtsEngineFactory.createTtsEngineWithContext(application, "YOUR_IFLYTEK_APP_ID", new NoopTtsPreparer()));
        synthesizer.initAliYunEngine(TtsEngineFactory.createTtsEngine("YOUR_ALIYUN_APP_KEY", new AliYunTtsPreparer()));
        decoder = new Mp3DecodeHelperImpl();
        playQueue = new CopyOnWriteArrayList<>();
        mixer = new PcmMixHelperImpl();

        synthesizer.setSpeedAndPitch(0.001f, 10.0f);
        synthesizer.setVolume(70);
        synthesizer.setStopWhenDone(false);
        synthesizer.setListener(createEngineListener());
    }


    @Override
    public void setCallback(PreviewProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing inited makes setVolume reject seeks until the background track has been prepared
     * for this new batch.
     */
    @Override
    public void init(File bgMusicFile, TtsTaskParams params) {
        if (bgMusicFile != null) {
            SdkLog.debug(TAG, "init | bgMusicFile = " + bgMusicFile.getAbsolutePath());
        } else {
            SdkLog.debug(TAG, "init | no bg music.");
        }
        this.bgMusicFile = bgMusicFile;
        this.params = params;
        this.inited = false;
        this.paused = false;
        this.running = true;
        startBatchTts();
    }

    /**
     * Acts as a seek to a segment index rather than a volume change. Example with total 5:
     * progress 5 reports onProgress(4, 5) and completion, stops the preview and rewinds the engine
     * to 0 without playing. Progress 2 resumes the engine at index 2, and the new segments arrive
     * through onTtsSuccess.
     */
    @Override
    public void setVolume(int progress) {
        SdkLog.debug(TAG, "seek | progress = " + progress);
        if (!inited) {
            SdkLog.error(TAG, "seek | is not inited, so return.");
            return;
        }

        seekProgress = progress;
        // Forgets the last queued segment so a last flag from before the seek cannot block
        // requestNextTts.
        latestPlayInfo = null;

        // The engine, the player and the queue are all emptied before resuming, so segments
        // produced before the seek are not played afterwards.
        synthesizer.stopBatchTts();
        PlayManager.getInstance().stop();
        playQueue.clear();
        if (progress == total) {
            if (listener != null) {
                listener.onProgress(total - 1, total);
                listener.onCompleted();
            }
            PlayManager.getInstance().stopPreview();
            finished = true;
            seekEngine(0);
        } else {
            seekEngine(progress);
        }
    }

    @Override
    public void setMuted(boolean muted) {
    }

    /**
     * Stops the decoder, the engine and the mixer. It clears running so the multi-track decode
     * loop in onPrepared exits, and removes the player listener so no completion advances the
     * queue.
     */
    @Override
    public void cancel() {
        paused = true;
        running = false;
        decoder.stopDecode();
        synthesizer.stopBatchTts();
        PlayManager.getInstance().releasePreview();
        mixer.release();

        PlayManager.getInstance().removeListener(playerListener);
        PlayManager.getInstance().pause();
    }


    /**
     * 背景音音量调节
     */
    private void adjustBgMusicVolume() {
        // With no background there is nothing to rescale, so the seek to segment 0 starts
        // synthesis right away.
        if (bgMusicFile == null) {
            SdkLog.debug(TAG, "adjustBgMusicVolume | current is not select bg music, so direct seek.");
            setVolume(0);
            return;
        }

        mixDone = false;
        // Reads the decoded background file and writes a copy scaled by bgMusicVolume / 40 (for
        // example, 20 gives 0.5) to the ".temp" file that startPlayback later plays.
        mixer.init(true,
                (short)16000,
                params.getBgMusicVolume() / 40.0f,
                StoragePaths.getInstance().getBgMusicDecoderFile() + ".temp",
                StoragePaths.getInstance().getBgMusicDecoderFile(),
                new PcmProcessListener() {
                    @Override
                    public void onProgress(int progress, int total) {

                    }

                    @Override
                    public void onError() {
                        // Marking the mix as done on error lets the wait loop below exit.
                        mixDone = true;
                        listener.onTaskFailed("bg music mix failed", "bg music mix failed");
                    }

                    @Override
                    public void onComplete() {
                        mixDone = true;
                        // Synthesis starts from the first segment only after the scaled background
                        // file exists.
                        setVolume(0);
                    }

                    @Override
                    public void onStart() {

                    }
                }
        );

        // 等待混音回调结束
        while(!mixDone) {
            // Blocks the thread that delivered onDecodeCompleted until a mixer callback sets
            // mixDone.
            SystemClock.sleep(100);
        }
    }

    /**
     * 播放
     */
    private synchronized void doPlay() {
        // Synchronized because both mix completions and player completions call it. If the player
        // is busy or paused, the head stays queued and is picked up by the next completion or
        // play().
        SdkLog.debug(TAG, "doPlay | begin mIsPause = " + paused);

        if (playQueue.size() > 0) {
            PlayInfo info = playQueue.get(0);
            if (PlayManager.getInstance().isPlaying() || paused) {
                SdkLog.debug(TAG, "doPlay | because current is playing or is pause status, so return.");
                return;
            }

            curPlayInfo = playQueue.remove(0);
            SdkLog.debug(TAG, "doPlay | startPlay index = " + (info.index - 1) + ", remove size = " + playQueue.size());
            startPlayback();
        }

        SdkLog.debug(TAG, "doPlay | end");
    }

    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onProgress(int progress, int duration) {
            // Background-music segments of type 2 play at full volume. Other segments lower it
            // when the reduce option is on.
            if (bgMusicFile != null && curPlayInfo.ttsItem.getSegmentType() == 2) {
                SdkLog.debug(TAG, "正常音量");
                PlayManager.getInstance().setVolume(1.0f);
            } else if (PersonalizeDataHelper.getInstance().isReduceBgVolumeOpen()) {
                SdkLog.debug(TAG, "压低音量");
                PlayManager.getInstance().setVolume(PersonalizeDataHelper.getInstance().getReduceBgVolumeValue());
            }
            // Reports the 1-based index as 0-based, so index 3 becomes progress 2.
            progress = curPlayInfo.index - 1;
            if (listener != null) {
                listener.onProgress(progress, total);
            }
        }

        @Override
        public void onFormatChanged(int sampleRate, int sampleSize, int channelCount, int frameSize) {

        }

        @Override
        public void onCompleted() {
            if (listener != null) {
                listener.onCompleted();
            }
            SdkLog.debug(TAG, "onCompleted | doPlay");
            // After the last segment the background preview is stopped and finished is set, so
            // play() starts over.
            if (curPlayInfo.isLast) {
                PlayManager.getInstance().stopPreview();
                finished = true;
                SdkLog.debug(TAG, "onCompleted | play already is last.");
           } else {
                // Starts the next queued segment first, then asks the engine for more unless the
                // batch is already fully queued.
                doPlay();
                requestNextTts();
            }
        }

        @Override
        public void onPaused() {
            SdkLog.debug(TAG, "onPaused");
        }

        @Override
        public void onResumed() {
            SdkLog.debug(TAG, "onResumed");
        }

        @Override
        public void onStopped() {
            SdkLog.debug(TAG, "onStopped");
        }

        @Override
        public void onError(int error) {
            if (listener != null) {
                listener.onPlayFailed(String.valueOf(error), "play failed.");
            }
        }

        @Override
        public void onPrepared() {
            SdkLog.debug(TAG, "onPrepared");
        }

        @Override
        public void onOpening() {
            SdkLog.debug(TAG, "onPrepareStart");
            if (listener != null) {
                listener.onPrepareStart();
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
            SdkLog.debug(TAG, "onRelease");
        }
    };


    /**
     * continueTts is skipped only when the most recently queued segment is the last one. After a
     * seek, latestPlayInfo is null, so a request is always made.
     */
    private void requestNextTts() {
        if (latestPlayInfo != null && latestPlayInfo.isLast) {
            SdkLog.debug(TAG, "nextTts | is last, so not doNextTts, Latest index = " + latestPlayInfo.index);
        } else {
            if (latestPlayInfo != null) {
                SdkLog.debug(TAG, "nextTts | is not last, so doNextTts, Latest index = " + latestPlayInfo.index);
            } else {
                SdkLog.debug(TAG, "nextTts | is not last, so doNextTts");
            }
            synthesizer.continueTts();
        }
    }


    /**
     * onDecodeCompleted is also called directly when no decoding was needed. It marks the module
     * ready and moves on to the background volume step.
     */
    private DecodeListener createDecodeListener() {
        return new DecodeListener() {
            @Override
            public void onDecodeStart() {
            }

            @Override
            public void onDecodeProgress(int progress, int total) {
            }

            @Override
            public void onDecodeCompleted() {
                SdkLog.debug(TAG, "decodeMp3 | decode mp3 completed, init completed, wait child tts.");
                inited = true;
                adjustBgMusicVolume();
            }

            @Override
            public void onDecodeFailed() {
                listener.onTaskFailed("decode mp3 failed", "decode mp3 failed");
            }
        };
    }


    /**
     * Buffers before playing. Example with count 5: index 1 with a queue of size 1 requests
     * another segment, while index 2 with a queue of size 2 starts playback. Batches of two or
     * fewer segments, and the final index, play at once.
     */
    private void notifyPlay(int index, int count) {
        SdkLog.debug(TAG, "notifyPlay | cur = " + index + ", total = " + count);
        // 检查可播放
        if (playQueue.size() < 2 && count > 2 && index < count) {
            SdkLog.debug(TAG, "notifyPlay | because current tts count than less, need continue tts, so return. size = " + playQueue.size());
            requestNextTts();
        } else {
            listener.onMixCompleted();
            SdkLog.debug(TAG, "notifyPlay | doPlay");
            doPlay();
        }
    }


    /**
     * 合成结果处理
     */
    private PcmProcessListener createMixCallback(final String path, final int index, final int count, AudioSegment item) {
        // Builds the mixer callback for one segment. On success the segment becomes playable and
        // the queue is advanced.
        return new PcmProcessListener() {

            @Override
            public void onProgress(int progress, int total) {
            }

            // Segments are queued only from onComplete.
            @Override
            public void onError() {
                listener.onTaskFailed("mix pcm failed", "mix pcm failed");
            }

            @Override
            public void onComplete() {
                // The engine's key arrives as index and the engine's index as count, so isLast is
                // set when the two are equal. The queued file is path with ".temp" appended.
                PlayInfo info = new PlayInfo(index, path + ".temp", index == count, item);
                latestPlayInfo = info;
                playQueue.add(info);

                SdkLog.debug(TAG, "onCompletedMix | add size = " + playQueue.size());

                notifyPlay(index, count);
            }

            @Override
            public void onStart() {
            }
        };
    }


    /**
     * Every request asks for 16000 Hz "pcm" output in the TTS temp directory, matching the 16 kHz
     * mono 16-bit format used by startPlayback.
     */
    private SpeechParams[] buildTtsRequests() {
        SpeechParams[] params;
        int i = 0;
        // 当appKey未配置时，只合成一句文本
        if (StringUtils.isEmpty(appKey)) {
            params = new SpeechParams[1];
            params[i] = new SpeechParams
                    .SpeechParamsBuilder(this.params.getCaption(), StoragePaths.getInstance().getTtsTempDir())
                    .setVoice(this.params.getSpeaker().getSpeakerCode())
                    .setSampleRate(16000)
                    .setStyle("pcm")
                    .setSpeed(this.params.getVoiceSpeed())
                    .setPitch(this.params.getVoiceVolume())
                    .setVolume(this.params.getVoicePitch())
                    .setPriority(PersonalizeDataHelper.getInstance().getPerTtsMuteValue())
                    .setIntonation(Integer.parseInt(this.params.getSpeaker().getSpeakerEngineType()))
                    .setLanguage(this.params.getEmoCatalog())
                    .setGain(this.params.getEmoIntensity())
                    .build();
        } else {
            List<ChatInfo> list = ChatInfoManager.getInstance().getValidChatInfos();
            params = new SpeechParams[list.size()];
            ChatInfo item;
            for (ChatInfo info : list) {
                item = info;
                params[i] = new SpeechParams
                        .SpeechParamsBuilder(item.getText(), StoragePaths.getInstance().getTtsTempDir())
                        .setVoice(item.getSpeaker().getSpeakerCode())
                        .setSampleRate(16000)
                        .setStyle("pcm")
                        .setSpeed(item.getSpeed())
                        .setPitch(item.getVolume())
                        .setVolume(item.getPitch())
                        .setPriority(PersonalizeDataHelper.getInstance().getPerTtsMuteValue())
                        .setIntonation(Integer.parseInt(item.getSpeaker().getSpeakerEngineType()))
                        .setLanguage(item.getSpeaker().getEmoCatalog())
                        .setGain(item.getSpeaker().getEmoIntensity())
                        .build();
                // Only the chat-list branch advances i. The caption branch fills slot 0 alone.
                i++;
            }
        }
        return params;
    }


    /**
     * Tts任务处理
     */
    private BatchTtsListener createEngineListener() {
        return new BatchTtsListener() {
            @Override
            public void onPrepared(List<AudioSegment> list) {
                // total is fixed here and used for progress reporting and for the end-of-batch
                // seek check.
                total = list.size();
                listener.onSegmentsReady(list);
                if (bgMusicFile == null) {
                    SdkLog.debug(TAG, "decode mp3 | current is no bg music.");

                    // With no background file, decoding is skipped and readiness is reached
                    // immediately.
                    createDecodeListener().onDecodeCompleted();
                } else {
                    if (BgMusicManager.getInstance().isMultiSelect()) {
                        List<BgMusicInfo> list2 = BgMusicManager.getInstance().getMusicList();
                        // Clears the combined background file so the tracks below are appended to
                        // an empty file.
                        FileUtils.deleteFile(StoragePaths.getInstance().getBgMusicDecoderFile());
                        // Checking running lets cancel() stop the loop between tracks.
                        for (int i = 0; running && i < list2.size(); i++) {
                            BgMusicInfo info = list2.get(i);
                            File file;
                            if ("-2".equals(info.getBgMusicId())) {
                                file = new File(StoragePaths.getInstance().getPcmFile(info.getBgMusicName()));
                            } else {
                                file = new File(StoragePaths.getInstance().getBgMusicDownloadDir(), info.getBgMusicName());
                            }
                            if (file.getAbsolutePath().endsWith(".pcm")) {
                                SdkLog.debug(TAG, "decode mp3 | current is local bg music.");
                                FileUtils.appendFile(file.getAbsolutePath(), StoragePaths.getInstance().getBgMusicDecoderFile());
                            } else {
                                // A one-element array lets the anonymous listener signal
                                // completion. Waiting on it processes decodes one after another,
                                // since each one reuses the same temp data file before it is
                                // appended.
                                final boolean[] done = {false};
                                decoder.startDecode(file.getAbsolutePath(), StoragePaths.getInstance().getTtsTempDataFile(), new DecodeListener() {
                                    @Override
                                    public void onDecodeStart() {

                                    }

                                    @Override
                                    public void onDecodeProgress(int progress, int total) {

                                    }

                                    @Override
                                    public void onDecodeCompleted() {
                                        FileUtils.appendFile(StoragePaths.getInstance().getTtsTempDataFile(), StoragePaths.getInstance().getBgMusicDecoderFile());
                                        done[0] = true;
                                    }

                                    @Override
                                    public void onDecodeFailed() {
                                        done[0] = true;
                                        listener.onTaskFailed("decode mp3 failed", "decode mp3 failed");
                                    }
                                });
                                while (!done[0]) {
                                    SystemClock.sleep(100);
                                }
                            }
                        }
                        // Reached after every selected track is appended, or after the loop is
                        // stopped by cancel().
                        createDecodeListener().onDecodeCompleted();
                    } else {
                        // A single ".pcm" background is copied as it is. Anything else is decoded
                        // asynchronously, and the listener continues the flow when decoding
                        // finishes.
                        if (bgMusicFile.getAbsolutePath().endsWith(".pcm")) {
                            SdkLog.debug(TAG, "decode mp3 | current is local bg music.");
                            FileUtils.copyFileOrDir(bgMusicFile.getAbsolutePath(), StoragePaths.getInstance().getBgMusicDecoderFile(), true);
                            createDecodeListener().onDecodeCompleted();
                        } else {
                            decoder.startDecode(bgMusicFile.getAbsolutePath(), StoragePaths.getInstance().getBgMusicDecoderFile(), createDecodeListener());
                        }
                    }
                }
            }

            @Override
            public void onTtsStart(AudioSegment segment, int key, int index, int total) {
                listener.onReleased();
            }

            @Override
            public void onTtsProgress(AudioSegment segment, int key, int index, int total, int start, int end) {
            }

            @Override
            public void onTtsSuccess(AudioSegment item, String path, int key, int index, int total) {
                // The user TTS counter is not incremented for single-segment batches.
                if(total != 1){
                    PreviewUtils.incrementUserTtsTimes();
                }
                progress = key;
                listener.onConversionProgress(progress, SmartPreviewData.this.total);
                listener.onStopped();

                // Writes 20480 zero bytes used as the silent second input for the mix below.
                FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(), new byte[20480], true, false);
                // Mixes the segment audio at mixVolume / 40 with the silent file into audioPath +
                // ".temp". createMixCallback then queues the result.
                mixer.processFinal(false, (short)16000, item.getMixVolume() / 40.0f, 1.0f, item.getAudioPath() + ".temp", item.getAudioPath(), StoragePaths.getInstance().getEmptyBgMusicFile(),  null, 1.0f, false, null, createMixCallback(path, key, index, item));
            }

            @Override
            public void onTtsFailed(AudioSegment segment, int code, String message, int key, int index, int total) {
                listener.onTaskFailed(String.valueOf(code), message);
            }

            // Segments already synthesized take the same mix-and-queue path, but do not increment
            // the user TTS counter.
            @Override
            public void onTtsAlreadySuccess(AudioSegment item, String path, int key, int index, int total) {
                progress = key;
                listener.onConversionProgress(progress, SmartPreviewData.this.total);
                listener.onStopped();

                FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(), new byte[20480], true, false);
                mixer.processFinal(false, (short)16000, item.getMixVolume() / 40.0f, 1.0f, item.getAudioPath() + ".temp", item.getAudioPath(), StoragePaths.getInstance().getEmptyBgMusicFile(),  null, 1.0f, false, null, createMixCallback(path, key, index, item));
            }

            @Override
            public void onStart() {
                listener.onStarted();
            }

            // After the whole batch, the segment list is serialized into params.
            @Override
            public void onTtsCompleted(List<AudioSegment> list) {
                persistParams(list);
            }
        };
    }


    /**
     * Stores the segment list as JSON in the params label through the application's JSON mapper.
     */
    private void persistParams(List<AudioSegment> list) {
        String label = AppUtils.getJsonMapper().toJson(list);
        params.setLabel(label);
    }


    private void seekEngine(int progress) {
        synthesizer.resumeFromIndex(progress);
    }



    /**
     * Removing the listener keeps the current segment's completion from advancing the queue while
     * paused, and the background preview is paused as well.
     */
    @Override
    public void pause() {
        paused = true;
        PlayManager.getInstance().removeListener(playerListener);
        PlayManager.getInstance().pause();
        PlayManager.getInstance().pausePreview();
    }

    /**
     * After the end, play() restarts with a seek to 0. Otherwise it resumes, swapping in the queue
     * head when the current segment does not match the last seek. Example: seekProgress 2 with
     * current index 1 takes the head of the queue.
     */
    @Override
    public void play() {
        paused = false;
        if (finished) {
            finished = false;
            setVolume(0);
        } else {
            if (curPlayInfo != null) {
                SdkLog.debug(TAG, "play | mPlayInfoList.size = " + playQueue.size() + ", mCurPlayInfo = " + curPlayInfo + ", mCurPlayInfo.mIndex = " + curPlayInfo.index + ", mCurSeekProgress + 1 = " + (seekProgress + 1));
            } else {
                SdkLog.debug(TAG, "play | mCurPlayInfo == null.");
            }
            if (playQueue.size() > 0 && curPlayInfo != null && curPlayInfo.index != seekProgress + 1) {
                SdkLog.debug(TAG, "play | seek pos not equal cur play pos, so reset play position.");
                curPlayInfo = playQueue.remove(0);
            }
            startPlayback();
        }
    }

    /**
     * Adds the listener again because pause() removes it. The background preview is started only
     * if it is not already running: it uses the scaled background file, or a 20480-byte silent
     * file when there is no background.
     */
    private void startPlayback() {
        PlayManager.getInstance().addListener(playerListener);
        if (!PlayManager.getInstance().isPreviewPlaying()) {
            AudioFormat mixFormat;
            if (bgMusicFile != null) {
                mixFormat = new AudioFormat.AudioFormatBuilder(BitDepth._16BIT, 16000, 1, StoragePaths.getInstance().getBgMusicDecoderFile() + ".temp").setStreamType(AudioManager.STREAM_MUSIC).build();
            } else {
                SdkLog.debug(TAG, "startPlay | current is no bg music.");
                FileUtils.writeBytesToFile(StoragePaths.getInstance().getEmptyBgMusicFile(), new byte[20480], true, false);
                mixFormat = new AudioFormat.AudioFormatBuilder(BitDepth._16BIT, 16000, 1, StoragePaths.getInstance().getEmptyBgMusicFile()).setStreamType(AudioManager.STREAM_MUSIC).build();
            }
            PlayManager.getInstance().playPreview(mixFormat);
        }

        SdkLog.debug(TAG, "startPlay | bgMusicVolume = " + params.getBgMusicVolume() / 40.0f);

        AudioFormat format = new AudioFormat.AudioFormatBuilder(BitDepth._16BIT, 16000, 1, curPlayInfo.path).setStreamType(AudioManager.STREAM_MUSIC).build();
        PlayManager.getInstance().playPcm(format);
        PlayManager.getInstance().release();
    }

    /**
     * Resets conversion progress and hands the built requests to the engine, whose onPrepared
     * callback continues the flow.
     */
    private void startBatchTts() {
        if (bgMusicFile != null) {
            SdkLog.debug(TAG, "startBatchTts | bgMusicFile = " + bgMusicFile.getAbsolutePath());
        } else {
            SdkLog.debug(TAG, "startBatchTts | no bg music.");
        }
        progress = 0;

        synthesizer.prepareTtsContent(this.buildTtsRequests());
    }

}
