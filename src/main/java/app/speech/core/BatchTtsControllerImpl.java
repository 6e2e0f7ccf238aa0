/*
 * Drives a batch of speech synthesis one segment at a time. prepareTtsContent turns SpeechParams
 * into an AudioSegment list in the background. Each doTts task then takes the next segment and
 * either reuses a cached .data file, writes a silence file, or asks the selected engine to
 * synthesize it. All tasks run in order on one static single-thread executor, so a start queued
 * after prepare sees the finished list. curIndex, ttsing and lastChildInfo are shared by the
 * caller's thread, the executor and engine callbacks; those callbacks fill in each segment's path
 * and times and, when stopWhenDone is true, queue the next doTts.
 */
package app.speech.core;

import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.speech.model.SpeechParams;
import app.thread.NamedRunnable;
import app.tts.content.AudioSegment;
import app.tts.content.ContentHandler;
import app.tts.content.ContentHandlerHelperImpl;
import app.util2.AppUtils;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Description：批量合成语音帮助类<br>
 */
public class BatchTtsControllerImpl implements BatchTtsController {

    private static final String TAG = "TtsBatchHelperImpl";

    /**
     * 当前处理到哪里的index
     */
    public int curIndex;

    /**
     * 需要处理的总个数
     */
    public int totalSize;

    /**
     * 记录上一个合成好的音频Info
     */
    public AudioSegment lastChildInfo;

    /**
     * 是否正在进行TTS
     */
    public boolean ttsing;

    /**
     * 为true时，一段合成完成之后自动继续合成下一段
     */
    public boolean stopWhenDone;

    public BatchTtsListener listener;

    /**
     * Segments in playback order, built by ttsParamsToChildInfos and read by index in doTts. The
     * one-param path swaps in the converter's own list, so after that the list is whatever type
     * string2List returns.
     */
    public List<AudioSegment> childInfoList = new CopyOnWriteArrayList<>();

    /**
     * Splits SpeechParams into segments and holds the min/max range passed through
     * setSpeedAndPitch.
     */
    public ContentHandler converter = new ContentHandlerHelperImpl();

    /**
     * Picks and lazily initializes the engine named by each segment's engine type.
     */
    public MultiEngineHelper multiEngineHelper = new MultiEngineHelperImpl();

    /**
     * Static, so every controller instance shares one worker thread, and tasks from all instances
     * run strictly in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Also static, so stopBatchTts cancels the recorded tasks of every instance, not only this
     * one's.
     */
    public static final CopyOnWriteArrayList<Future> futures = new CopyOnWriteArrayList<>();
    /**
     * Folder for cached speech and silence files. It is set in prepareTtsContent and used by both
     * file-name builders, so it must be set before doTts runs.
     */
    public String cacheDir;


    @Override
    public void initIflytekEngine(TtsEngine engine) {

        multiEngineHelper.initIflytekEngine(engine);
    }


    @Override
    public void initAliYunEngine(TtsEngine engine) {

        multiEngineHelper.initAliYunEngine(engine);
    }

    @Override
    public void setSpeedAndPitch(float minValue, float maxValue) {

        converter.setMinMaxValue(minValue, maxValue);
    }

    @Override
    public void setVolume(int ttsVolume) {

        converter.setMaxPreHandlerLength(ttsVolume);
    }


    @Override
    public void resumeFromIndex(int resumeIndex) {

        // doTts's task increments before it reads, so storing index minus one makes that index the
        // next one processed. For example, resumeFromIndex(3) stores 2 and then synthesizes
        // childInfoList.get(3). lastChildInfo is kept, so timing continues from the last finished
        // segment.
        curIndex = resumeIndex - 1;
        doTts();
    }

    @Override
    public void prepareTtsContent(final SpeechParams... ttsParams) {

        SdkLog.debug(TAG, "prepareTtsContent");

        // Resets the position and timing, so the next doTts starts at segment 0 with start time 0.
        lastChildInfo = null;
        curIndex = -1;
        cacheDir = ttsParams[0].getSpeaker();
        FileUtils.createDirs(cacheDir);
        if (listener != null) {
            listener.onStart();
        }
        // The list is built on the shared executor rather than on the caller's thread. Because
        // that executor has one thread, a startBatchTts called right afterwards is queued behind
        // this task and sees the whole list.
        Future future = executor.submit(new NamedRunnable(new Runnable() {
            @Override
            public void run() {

                SdkLog.debug(TAG, "prepareTtsContent | run, start string2List");

                ttsParamsToChildInfos(ttsParams);

                SdkLog.debug(TAG, "prepareTtsContent | run, end string2List, mTtsChildInfoList = "
                        + AppUtils.getJsonMapper().toJson(childInfoList));

                if (listener != null) {
                    listener.onPrepared(childInfoList);
                }
            }
        }, "TtsBatchHelperImpl[prepareTtsContent]"));
        // Recorded so that stopBatchTts can cancel preparation as well.
        futures.add(future);
    }

    @Override
    public void setListener(BatchTtsListener listener) {

        this.listener = listener;
    }

    @Override
    public void setStopWhenDone(boolean stopWhenDone) {

        this.stopWhenDone = stopWhenDone;
    }


    @Override
    public void startBatchTts() {

        SdkLog.debug(TAG, "startBatchTts | mCurIndex = " + curIndex);
        doTts();
    }

    @Override
    public void stopBatchTts() {

        SdkLog.debug(TAG, "stopBatchTts");

        // cancel(true) interrupts a task that is already running; tasks that have finished are not
        // affected. Clearing ttsing afterwards lets the next doTts go ahead even if a segment was
        // cut off mid-synthesis.
        for (Future future : futures) {
            future.cancel(true);
        }
        futures.clear();
        ttsing = false;

        // This also releases both engines and clears their init flags, so the next speech segment
        // runs engine init again.
        multiEngineHelper.stop();
    }

    @Override
    public void continueTts() {

        // Works the same as startBatchTts: it moves to the next segment, which the caller must do
        // itself when stopWhenDone is false.
        doTts();
    }

    /**
     * The ttsing flag lets only one segment be in flight at a time. It is cleared on completion,
     * on a cached hit, or after a silence file is written or fails to be written, but not on a
     * synthesis failure, so later calls return early after a failed speech segment.
     */
    public final void doTts() {

        if (ttsing) {
            SdkLog.debug(TAG, "doTts | current is ttsing, so retutn.");
            return;
        }
        ttsing = true;
        // The flag is set on the caller's thread before submitting, so a second call made before
        // this task runs also returns early.
        Future future = executor.submit(new NamedRunnable(new Runnable() {
            @Override
            public void run() {

                curIndex++;
                // Read fresh on every run, so a list rebuilt by prepareTtsContent is picked up.
                totalSize = childInfoList.size();
                SdkLog.debug(TAG, "doTts | mTotalSize = " + totalSize + ", mCurIndex = " + curIndex);
                // A position past the last index, or an empty list, ends the batch. For example,
                // with 3 segments, curIndex 3 takes the else branch.
                if (totalSize > 0 && curIndex <= totalSize - 1) {
                    //准备tts需要的数据
                    final AudioSegment segment = childInfoList.get(curIndex);
                    final TtsEngineCallback callback = createTtsCallback(segment);
                    SdkLog.debug(TAG, "doTts | ttsType = " + segment.getTtsType());
                    // Type 1 goes through an engine and type 2 writes a silence file whose length
                    // is given in seconds by the content. Any other type does nothing and leaves
                    // ttsing true.
                    switch (segment.getTtsType()) {
                        case 1: {
                            // The path is a hash of the engine, the text and the synthesis
                            // settings, so a segment already produced with the same settings is
                            // reused.
                            String ttsFullPath = getTtsDataFileName(segment.getEngineType(),
                                    segment.getContent(), segment);
                            // On a cache hit no engine is called; the callback still sets the path
                            // and timing and may chain the next segment.
                            if (FileUtils.isFileExists(ttsFullPath)) {
                                SdkLog.debug(TAG, "doTts | child tts file exist, so not tts, ttsFullPath = " + ttsFullPath);
                                ttsing = false;
                                callback.onAlreadySuccess(ttsFullPath, segment.getEngineType());
                                return;
                            }
                            final String finalTtsFullPath = ttsFullPath;
                            // Engine init may finish later, so synthesis starts only from
                            // onInitialized. An init failure is reported as this segment's
                            // failure, and ttsing stays set.
                            multiEngineHelper.handleSelectEngine(segment.getEngineType(), new EngineInitCallback() {
                                @Override
                                public void onInitialized(TtsEngine engine) {

                                    synthesizeSegment(engine, segment, finalTtsFullPath, callback);
                                }

                                @Override
                                public void onInitFailed(int code, String error, int ttsEngineType) {
                                    callback.onFailed(code, error, ttsEngineType);
                                }
                            });
                            break;
                        }
                        case 2: {
                            try {
                                //转成ms
                                int interval = (int) (Float.parseFloat(segment.getContent()) * 1000);
                                String timeSymbolFullPath = getTimeSymbolFileName(interval);
                                if (FileUtils.isFileExists(timeSymbolFullPath)) {
                                    SdkLog.debug(TAG, "doTts | time symbol file exist, so not create file, timeSymbolFullPath = " + timeSymbolFullPath);
                                    ttsing = false;
                                    callback.onAlreadySuccess(timeSymbolFullPath, segment.getEngineType());
                                    return;
                                }
                                //计算静音点需要写入的数据量
                                //返回的是16bit的pcm音频，1秒钟的字节数是 采样率 * 2，1毫秒的字节数是 采样率 * 2 / 1000
                                int needBufferLength = segment.getSampleRate() * 2 / 1000 * interval;
                                byte[] stopData = new byte[needBufferLength];
                                //写入到文件
                                FileUtils.writeBytesToFile(timeSymbolFullPath, stopData, false, false);
                                ttsing = false;
                                callback.onSuccess(timeSymbolFullPath, segment.getEngineType());
                            } catch (Exception e) {
                                SdkLog.error(TAG, "doTts | create time symbol file failed, e = " + e);
                                ttsing = false;
                                callback.onFailed(-1, "create time symbol file failed, e = " + e, segment.getEngineType());
                            }
                            break;
                        }
                    }
                } else {
                    SdkLog.debug(TAG, "doTts | onCompleted , mTtsChildInfoList = " +
                            AppUtils.getJsonMapper().toJson(childInfoList));
                    // The flag is cleared before the listener is notified, so onTtsCompleted can
                    // start a new run.
                    ttsing = false;
                    if (listener != null) {
                        listener.onTtsCompleted(childInfoList);
                    }
                }
            }
        }, "TtsBatchHelperImpl[doTts]"));
        futures.add(future);
    }

    /**
     * Asks the engine's request handler before synthesizing. onTextSplit builds SpeechParams from
     * the segment and synthesizes to ttsFullPath, while onResult reports a failure to the
     * listener.
     */
    public final void synthesizeSegment(final TtsEngine engine, final AudioSegment segment, final String ttsFullPath, final TtsEngineCallback callback) {

        engine.getRequestHandler().requestSynthesis(new TtsRequestListener() {
            @Override
            public void onResult(String result, String msg, int ttsType) {

                // result is parsed as the failure code, so a string that is not a number throws
                // NumberFormatException.
                if (listener != null) {
                    listener.onTtsFailed(segment, Integer.parseInt(result), msg, curIndex, totalSize, ttsType);
                }
            }

            @Override
            public void onTextSplit(String content) {

                // The target path is the builder's second argument. Every setting is copied from
                // the segment except emotion, which takes the handler's text.
                SpeechParams params = new SpeechParams.SpeechParamsBuilder(segment.getContent(), ttsFullPath)
                        .setVoice(segment.getVoice())
                        .setStyle(segment.getStyle())
                        .setVolume(segment.getVolume())
                        .setSampleRate(segment.getSampleRate())
                        .setPitch(segment.getPitch())
                        .setSpeed(segment.getSpeed())
                        .setEmotion(content)
                        .setPriority(segment.getPriority())
                        .setLanguage(segment.getLanguage())
                        .setGain(segment.getGain())
                        .build();
                // The callback from createTtsCallback receives the start, progress and final
                // success or failure of this request.
                engine.synthesize(params, callback);
            }
        });
    }

    /**
     * 通过音频文件获取时间
     *
     * @param audioPath  音频文件的绝对路径
     * @param sampleRate 采样率(单位：HZ)
     * @return 单位ms
     */
    public final int getTimeByFile(String audioPath, int sampleRate) {

        // The code assumes 2 bytes per sample, giving sampleRate*2/1000 bytes per ms. For example,
        // a 32000-byte file at 16000 Hz gives 32000/32 = 1000 ms. A sample rate under 500 makes
        // that divisor 0 and throws ArithmeticException.
        int time = (int) FileUtils.getFileSize(new File(audioPath)) / (sampleRate * 2 / 1000);
        SdkLog.debug(TAG, "getTimeByFile | path = " + audioPath + ", time = " + time);
        return time;
    }

    /**
     * 获取停顿文件的绝对路径
     *
     * @param time 单位ms
     */
    public String getTimeSymbolFileName(int time) {

        String timeSymbolFileName = time + "";
        SdkLog.debug(TAG, "getTimeSymbolFileName | timeMills = " + time + "ms, timeSymbolFileName = " + timeSymbolFileName);
        // The key is the duration alone, so all pauses of the same length in this cacheDir share
        // one file, whatever the segment's sample rate.
        String md5TimeSymbolFileName = cacheDir + "/" + StringUtils.md5(timeSymbolFileName) + ".data";
        SdkLog.debug(TAG, "getTimeSymbolFileName | md5TimeSymbolFileName = " + md5TimeSymbolFileName);
        return md5TimeSymbolFileName;
    }

    /**
     * 给声音文件起一个名字 (根据引擎类型、播放内容和片段的合成参数联合起来的一个MD5的值来定名字)
     *
     * @param engineType 引擎类型
     * @param content    播放内容
     * @return 名称
     */
    public final String getTtsDataFileName(int engineType, String content, AudioSegment audioSegment) {

        String ttsDataFileName = "";
        // The language, gain and speed (the SSML volume) enter the hash only when a language is
        // set. Style is never part of the key, so segments that differ only in style share one
        // cached file.
        if (!StringUtils.isEmpty(audioSegment.getLanguage())) {
            ttsDataFileName = engineType + "_" + content + "_" + audioSegment.getVoice() + "_" + audioSegment.getPitch() + "_" + audioSegment.getVolume() + "_" + audioSegment.getPriority() + "_" + audioSegment.getLanguage() + "_" + audioSegment.getGain() + "_" + audioSegment.getSpeed();
        } else {
            ttsDataFileName = engineType + "_" + content + "_" + audioSegment.getVoice() + "_" + audioSegment.getPitch() + "_" + audioSegment.getVolume() + "_" + audioSegment.getPriority();
        }
        SdkLog.debug(TAG, "getTtsDataFileName | engineType = " + engineType +
                ", ttsContent = " + content +
                ", voiceName = " + audioSegment.getVoice() +
                ", speed = " + audioSegment.getPitch() +
                ", pitch = " + audioSegment.getVolume() +
                ", ttsVolume = " + audioSegment.getSpeed() +
                ", ttsDataFileName = " + ttsDataFileName);

        // Hashing gives a fixed-length file name whatever the text, and any change to a keyed
        // setting yields a different file.
        String md5TtsDataFileName = cacheDir + "/" + StringUtils.md5(ttsDataFileName) + ".data";
        SdkLog.debug(TAG, "getTtsDataFileName | md5TtsDataFileName = " + md5TtsDataFileName);
        return md5TtsDataFileName;
    }

    /**
     * Builds a callback for one segment. It fills in the segment's audio path and timing, reports
     * to the listener with the segment's index plus one, and chains the next segment when
     * stopWhenDone is true.
     */
    public final TtsEngineCallback createTtsCallback(final AudioSegment segment) {

        TtsEngineCallback callback = new TtsEngineCallback() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onFailed(int code, String error, int engineType) {

                SdkLog.debug(TAG, "onTtsFailed | code = " + code + ", error = " + error + ", ttsEngineType = " + engineType);
                if (listener != null) {
                    listener.onTtsFailed(segment, code, error, segment.getIndex() + 1, totalSize, engineType);
                }
            }

            @Override
            public void onProgress(int cur, int total, int engineType) {

                SdkLog.debug(TAG, "onTtsProgress | cur = " + cur + ", total = " + total + ", ttsEngineType = " + engineType);
                if (listener != null) {
                    listener.onTtsProgress(segment, cur, total, segment.getIndex() + 1, totalSize, engineType);
                }
            }

            @Override
            public void onAlreadySuccess(String audioPath, int engineType) {

                SdkLog.debug(TAG, "onTTsAlreadySuccess | audioPath = " + audioPath + ", ttsEngineType = " + engineType);
                // The duration comes from the file's size, so cached and freshly written files are
                // timed the same way.
                segment.setAudioPath(audioPath);
                int time = getTimeByFile(audioPath, segment.getSampleRate());
                applyTimeOffset(segment, time);
                //执行到这，不论是文件存在，还是合成成功，都应该在这通知ttsing为false，否则队列停止
                ttsing = false;
                if (listener != null) {
                    listener.onTtsAlreadySuccess(segment, audioPath, segment.getIndex() + 1, totalSize, engineType);
                }
                // doTts only queues a new task on the executor, so chaining through long batches
                // never nests calls on the stack.
                if (stopWhenDone) {
                    doTts();
                }
            }

            @Override
            public void onStart(int engineType) {

                SdkLog.debug(TAG, "onStartTts | ttsEngineType = " + engineType);
                if (listener != null) {
                    listener.onTtsStart(segment, segment.getIndex() + 1, totalSize, engineType);
                }
            }

            @Override
            public void onSuccess(String audioPath, int engineType) {

                SdkLog.debug(TAG, "onTtsSuccess | audioPath = " + audioPath + ", ttsEngineType = " + engineType);
                segment.setAudioPath(audioPath);
                int time = getTimeByFile(audioPath, segment.getSampleRate());
                applyTimeOffset(segment, time);
                //执行到这，不论是文件存在，还是合成成功，都应该在这通知ttsing为false，否则队列停止
                ttsing = false;
                if (listener != null) {
                    listener.onTtsSuccess(segment, audioPath, segment.getIndex() + 1, totalSize, engineType);
                }
                if (stopWhenDone) {
                    doTts();
                }
            }
        };
        return callback;
    }

    public final void applyTimeOffset(AudioSegment info, int duration) {

        // Segments are laid end to end in the order they finish. For example, if the previous one
        // ended at 1200 ms and this one lasts 500 ms, it spans 1200 to 1700. The first segment
        // after prepareTtsContent starts at 0.
        if (lastChildInfo != null) {
            info.setStartTime(lastChildInfo.getEndTime());
            info.setEndTime(info.getStartTime() + duration);
        } else {
            info.setStartTime(0L);
            info.setEndTime(info.getStartTime() + duration);
        }
        lastChildInfo = info;
    }

    /**
     * 把合成参数转换成待合成的片段列表
     *
     * @param ttsParams 合成参数
     */
    public final void ttsParamsToChildInfos(SpeechParams... ttsParams) {

        // With nothing to convert, childInfoList is left as it was.
        if (null == ttsParams || ttsParams.length <= 0) {
            SdkLog.error(TAG, "ttsParamsList2TtsChildInfoList | ttsParamsList is null, so return.");
            return;
        }

        // With a single param, the converter's list is used as it is, including whatever indexes
        // the converter set.
        if (ttsParams.length == 1) {
            //如果只传递一个，则以传递为准
            SdkLog.debug(TAG, "ttsParamsList2TtsChildInfoList | ttsParams length == 1, so direct set value.");
            childInfoList = converter.string2List(ttsParams[0]);
            return;
        }

        //如果是多个，则最后的index需要依次增加
        childInfoList.clear();
        List<AudioSegment> audioSegmentList;
        int i = 0;
        // Indexes continue across params: two params yielding 3 and 2 segments are numbered 0 to
        // 4. Params that convert to null or to an empty list add nothing.
        for (SpeechParams ttsParam : ttsParams) {
            audioSegmentList = converter.string2List(ttsParam);
            if (null != audioSegmentList && audioSegmentList.size() > 0) {
                for (AudioSegment info : audioSegmentList) {
                    info.setIndex(i);
                    i++;
                    childInfoList.add(info);
                }
            }
        }
    }


}
