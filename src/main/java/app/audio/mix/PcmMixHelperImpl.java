/*
 * Mixes raw PCM audio files on a background thread. The three public entry points differ only in
 * the flags they pass to doMix, which cancels any earlier MixTask and starts a new one. The task
 * either rescales one foreground file, or mixes it with a background file, repeating one of the
 * two tracks to cover the other. Inside foreground segments (type-2 AudioSegments compared against
 * bytes read) the background keeps full volume; elsewhere it is multiplied by bgScale, and the
 * segment list grows each time the foreground repeats. After the samples, an optional decoded MP3
 * tag and a WAV header are written, and the listener gets onStart, onProgress, then onComplete or
 * onError.
 */
package app.audio.mix;

import app.tts.content.AudioSegment;
import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.util2.AppUtils;
import app.audio.DecodeHelper;
import app.audio.Mp3DecodeHelperImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 功能：做pcm混音工作类
 */
public class PcmMixHelperImpl implements PcmProcessor {
    /**
     * The only task this helper tracks; each doMix call replaces it, and release cancels it.
     */
    public MixTask mixTask;
    /**
     * Handed to every MixTask this helper creates and used only by addAigcTag to decode the tag
     * MP3.
     */
    public DecodeHelper codec;

    public PcmMixHelperImpl() {
        codec = new Mp3DecodeHelperImpl();
    }

    /**
     * 调整前景音频音量大小内部实现
     *
     * @param writeWavHead        是否写入WAV文件头
     * @param sampleRate          文本的采样率
     * @param foreVolumeScale     前景音量大小
     * @param outputPcmFileName   输出文件路径
     * @param forePcmFilePath     音频前景 pcm 数据的文件路径
     * @param pcmProcessListener  处理音频的监听器
     */
    @Override
    public void init(boolean writeWavHead, short sampleRate, float foreVolumeScale,
                     String outputPcmFileName, String forePcmFilePath,
                     PcmProcessListener pcmProcessListener) {
        SdkLog.debug("PcmMixHelperImpl", "startMixForAdjustVolume");
        // Passes a null background path, null segments and the tag switched off. run takes
        // processForePcm when the background path is empty, and that method only rescales the
        // foreground by foreVolumeScale.
        doMix(writeWavHead, false,
                sampleRate, foreVolumeScale, -1,
                outputPcmFileName, forePcmFilePath, null,
                null, 1f,
                false, null, pcmProcessListener);
    }

    /**
     * 前景音频循环+背景音频单次 混音
     *
     * @param writeWavHead             是否写入WAV文件头
     * @param sampleRate               文本的采样率
     * @param foreVolumeScale          前景音量大小
     * @param backVolumeScale          背景音量大小
     * @param outputPcmFileName        输出文件路径
     * @param forePcmFilePath          音频前景 pcm 数据的文件路径
     * @param backPcmFilePath          音频背景 pcm 数据的文件路径
     * @param audioSegments            分段数据
     * @param pcmProcessListener       处理音频的监听器
     */
    @Override
    public void process(boolean writeWavHead, short sampleRate, float foreVolumeScale, float backVolumeScale,
                        String outputPcmFileName, String forePcmFilePath, String backPcmFilePath,
                        List<AudioSegment> audioSegments, float aigcVolumeScale,
                        boolean isAddAigcTag, String aigcMp3Path, PcmProcessListener pcmProcessListener) {
        SdkLog.debug("PcmMixHelperImpl", "startMixOfYesTextLoop");
        // isTextLoop true makes the task run mixBackLoopWithFore, where the foreground repeats
        // under a single pass of the background. aigcVolumeScale arrives in MixTask as bgScale,
        // the multiplier applied to the background outside foreground segments.
        doMix(writeWavHead, true,
                sampleRate, foreVolumeScale, backVolumeScale,
                outputPcmFileName, forePcmFilePath, backPcmFilePath,
                audioSegments, aigcVolumeScale, isAddAigcTag, aigcMp3Path, pcmProcessListener);
    }

    /**
     * 前景音频单次 + 背景音频循环混音
     *
     * @param writeWavHead             是否写入WAV文件头
     * @param sampleRate               文本的采样率
     * @param foreVolumeScale          前景音量大小
     * @param backVolumeScale          背景音量大小
     * @param outputPcmFileName        输出文件路径
     * @param forePcmFilePath          音频前景 pcm 数据的文件路径
     * @param backPcmFilePath          音频背景 pcm 数据的文件路径
     * @param audioSegments            分段数据
     * @param pcmProcessListener       处理音频的监听器
     */
    @Override
    public void processFinal(boolean writeWavHead, short sampleRate, float foreVolumeScale, float backVolumeScale,
                             String outputPcmFileName, String forePcmFilePath, String backPcmFilePath,
                             List<AudioSegment> audioSegments, float aigcVolumeScale,
                             boolean isAddAigcTag, String aigcMp3Path, PcmProcessListener pcmProcessListener) {
        SdkLog.debug("PcmMixHelperImpl", "startMixOfNoTextLoop");
        // isTextLoop false makes the task run mixForeWithLoopBg, where the foreground is read once
        // and the background wraps around as often as needed.
        doMix(writeWavHead, false,
                sampleRate, foreVolumeScale, backVolumeScale,
                outputPcmFileName, forePcmFilePath, backPcmFilePath,
                audioSegments, aigcVolumeScale, isAddAigcTag, aigcMp3Path, pcmProcessListener);
    }


    /**
     * 取消混音
     */
    @Override
    public void release() {
        SdkLog.debug("PcmMixHelperImpl", "stopMix");
        // Cancelling sets running to false, so the task's finally block skips onComplete. The task
        // still finishes the chunk it is on and still appends the tag and header to the partial
        // file.
        if (mixTask != null) {
            mixTask.cancel();
        }
    }

    public final void doMix(boolean writeWavHead, boolean isTextLoop,
                       short sampleRate, float foreVolumeScale, float backVolumeScale,
                       String outputPcmFileName, String forePcmFilePath, String backPcmFilePath,
                       List<AudioSegment> audioSegments, float aigcVolumeScale,
                       boolean isAddAigcTag, String aigcMp3Path,
                       PcmProcessListener pcmProcessListener) {
        SdkLog.debug("PcmMixHelperImpl", "doMix | "
                + "isWriteWavHeader = " + writeWavHead + ", isTextLoop = " + isTextLoop + ", sampleRate = " + sampleRate
                + ", foreVolume = " + foreVolumeScale + ", bgVolume = " + backVolumeScale
                + ", outputPath = " + outputPcmFileName + ", forePcmPath = " + forePcmFilePath + ", bgPcmPath = " + backPcmFilePath
                + ", isAddAigc = " + isAddAigcTag + ", aigcMp3Path = " + aigcMp3Path);
        // The old thread is interrupted but not joined, so it may still be closing its files while
        // the new task starts.
        if (mixTask != null) {
            mixTask.cancel();
        }
        // startTask calls listener.onStart on the calling thread before the worker thread exists.
        mixTask = new MixTask(codec, writeWavHead, isTextLoop,
                sampleRate, foreVolumeScale, backVolumeScale,
                outputPcmFileName, forePcmFilePath, backPcmFilePath,
                audioSegments, aigcVolumeScale,
                isAddAigcTag, aigcMp3Path, pcmProcessListener);
        mixTask.startTask();
    }

    /**
     * Worker thread that carries every setting of one mix in public fields. run picks exactly one
     * of processForePcm, mixForeWithLoopBg or mixBackLoopWithFore, and that method reports
     * progress, completion or error.
     */
    public static class MixTask extends Thread {
        public boolean writeWavHeader;
        public boolean textLoop;
        public short sampleRate;
        public float foreVolume;
        public float bgVolume;
        /**
         * Multiplier on bgVolume for chunks where isInForeSegment returns false.
         */
        public float bgScale;
        public String outputPath;
        public String forePcmPath;
        public String bgPcmPath;
        public String aigcMp3Path;
        public PcmProcessListener listener;
        /**
         * Checked before every chunk read. Each failure path and cancel clear it, and onComplete
         * fires only while it is still true.
         */
        public boolean running;
        public List<AudioSegment> segments;
        //文字播放进度已经到达的segment里面
        public List<AudioSegment> playedSegments;
        /**
         * Index at which isInForeSegment starts searching. It only moves forward, so callers must
         * pass non-decreasing byte counts.
         */
        public int segmentCursor;// 上一次当前文本播放与segment匹配的结果
        public boolean addAigc;
        public DecodeHelper codec;

        public MixTask(DecodeHelper codec, boolean writeWavHeader, boolean textLoop, short sampleRate, float foreVolume,
                       float bgVolume, String outputPath, String forePcmPath, String bgPcmPath,
                       List<AudioSegment> segments, float bgScale,
                       boolean addAigc, String aigcMp3Path,
                       PcmProcessListener listener) {
            this.codec = codec;
            this.writeWavHeader = writeWavHeader;
            this.textLoop = textLoop;
            this.running = true;
            this.sampleRate = sampleRate;
            this.foreVolume = foreVolume;
            this.bgVolume = bgVolume;
            this.outputPath = outputPath;
            this.forePcmPath = forePcmPath;
            this.bgPcmPath = bgPcmPath;
            this.segments = segments;
            this.bgScale = bgScale;
            this.addAigc = addAigc;
            this.listener = listener;
            this.aigcMp3Path = aigcMp3Path;

            this.playedSegments = new ArrayList<>();
        }

        public void startTask() {
            if (listener != null) {
                SdkLog.debug("PcmMixHelperImpl", "startTask | onStartMix");
                listener.onStart();
            }
            // run executes on the new thread, so every listener call except onStart arrives off
            // the caller's thread.
            this.start();
        }

        public void cancel() {
            running = false;
            this.interrupt();
        }

        @Override
        public void run() {
            super.run();
            // An empty background path means there is nothing to mix, and the foreground is only
            // rescaled.
            if (StringUtils.isEmpty(bgPcmPath)) {
                processForePcm();
            } else {
                //只保留类型为2的segment，同时记为一轮已播放的segment，循环时按一轮扩展
                if (segments != null) {
                    // Only segments whose type is 2 count as foreground ranges. The same entries
                    // seed playedSegments, so after filtering, segments and playedSegments hold
                    // the same round.
                    List<AudioSegment> newSegments = new ArrayList<>();
                    for (AudioSegment ad : segments) {
                        if (ad.getType() == 2) {
                            newSegments.add(ad);
                            playedSegments.add(ad);
                        }
                    }
                    segments = newSegments;
                }
                // textLoop is false for processFinal and true for process.
                if (!textLoop) {
                    mixForeWithLoopBg();
                } else {
                    mixBackLoopWithFore();
                }
            }
        }

        /**
         * Streams the foreground in 10240-byte chunks, scales each chunk by foreVolume and writes
         * it to outputPath, creating the parent directories first. Any exception is caught and
         * reported through onError.
         */
        public final void processForePcm() {
            File forePcmFile, outFile;
            BufferedInputStream foreBis = null;
            BufferedOutputStream boss = null;
            try {
                forePcmFile = new File(forePcmPath);
                double forePcmLength = forePcmFile.length();
                foreBis = new BufferedInputStream(new FileInputStream(forePcmFile));
                byte[] foreBuffer = new byte[10240];
                int foreReadSize;
                long foreReadCount = 0;
                int curSize, TOTAL = 100;
                outFile = new File(this.outputPath);
                FileUtils.createDirs(outFile.getParent());
                boss = new BufferedOutputStream(new FileOutputStream(outFile));
                // A cancel ends the loop at the next chunk boundary. Flush, tag and header still
                // run on what was written.
                while (running && (foreReadSize = foreBis.read(foreBuffer)) != -1) {
                    boss.write(PcmUtils.scaleVolume(foreBuffer, foreReadSize, foreVolume));
                    foreReadCount += foreReadSize;
                    // Percent of the foreground consumed, rounded up: a 30720-byte file gives 34
                    // after the first 10240 bytes and 100 after the third chunk.
                    curSize = (int) Math.ceil(100L * foreReadCount / forePcmLength);
                    curSize = curSize > 100 ? 100 : curSize;
                    if (listener != null) {
                        SdkLog.debug("PcmMixHelperImpl", "mix1 | onProgressMix, curSize = " + curSize + ", TOTAL = " + TOTAL);
                        listener.onProgress(curSize, TOTAL);
                    }
                }
                // Flushed before addAigcTag reopens the same file and seeks to its end, so the tag
                // lands after every mixed byte.
                boss.flush();
                //添加aigc标签
                addAigcTag(addAigc, aigcMp3Path, outFile);
                // The header step runs after the tag, on the finished file.
                if (writeWavHeader) {
                    AppUtils.writeWavHeader(sampleRate, outFile.getAbsolutePath());
                }
            } catch (Exception e) {
                SdkLog.debug("PcmMixHelperImpl", "mix1", e);
                if (listener != null) {
                    listener.onError();
                }
                // Clearing running here keeps the finally block from also reporting onComplete
                // after onError.
                running = false;
            } finally {
                if (foreBis != null) {
                    try {
                        foreBis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (boss != null) {
                    try {
                        boss.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                SdkLog.debug("PcmMixHelperImpl", "mix1 | onCompletedMix, mIsRun = " + running);
                // Reached on success, failure and cancel alike; only success still has running
                // set.
                if (listener != null && running) {
                    listener.onComplete();
                }
            }
        }

        /**
         * 前景音频单次，背景音频循环
         */
        public final void mixForeWithLoopBg() {
            // Foreground read once as a stream; background read through a RandomAccessFile so it
            // can seek back to 0 and repeat. The output is as long as the foreground, and each
            // output chunk pairs one foreground chunk with the next background chunk.
            File forePcmFile, backPcmFile, outFile;
            BufferedInputStream foreBis = null;
            RandomAccessFile backRaf = null;
            BufferedOutputStream boss = null;
            byte[] foreBuffer;
            byte[] backBuffer;
            int foreReadSize;
            long foreReadCount = 0;
            int curSize, TOTAL = 100;
            try {
                //实例化输入输出

                forePcmFile = new File(forePcmPath);
                double forePcmLength = forePcmFile.length();
                foreBis = new BufferedInputStream(new FileInputStream(forePcmFile));
                foreBuffer = new byte[10240];

                backPcmFile = new File(bgPcmPath);
                // Opened in "rw" mode, so a missing background path creates an empty file instead
                // of failing to open.
                backRaf = new RandomAccessFile(backPcmFile, "rw");
                backBuffer = new byte[10240];

                outFile = new File(this.outputPath);
                FileUtils.createDirs(outFile.getParent());
                boss = new BufferedOutputStream(new FileOutputStream(outFile));

                //混合两个音轨
                int backReadSize;
                // The foreground drives the loop, so mixing ends when the foreground is exhausted,
                // however long the background is.
                while (running && (foreReadSize = foreBis.read(foreBuffer)) != -1) {
                    //背景读完后从头循环
                    if ((backReadSize = backRaf.read(backBuffer)) == -1) {
                        // The wrap happens only when a read returns -1. A short final background
                        // chunk, say 4000 bytes, is mixed as is, and the background restarts from
                        // offset 0 on the next chunk.
                        backRaf.seek(0);
                        backReadSize = backRaf.read(backBuffer);
                    }
                    foreReadCount += foreReadSize;
                    // The foreground length serves as the threshold past the last segment. Once
                    // foreReadCount reaches it beyond the final segment end, the background goes
                    // back to full bgVolume.
                    long backCurrenLength = (long) forePcmLength;
                    if (isInForeSegment(foreReadCount, backCurrenLength)) {
                        boss.write(PcmUtils.mixPcm(foreBuffer, foreReadSize, foreVolume, backBuffer, backReadSize, bgVolume));
                    } else {
                        boss.write(PcmUtils.mixPcm(foreBuffer, foreReadSize, foreVolume,
                                backBuffer, backReadSize, bgVolume * bgScale));
                    }

                    // Same rounded-up percentage as processForePcm, measured against the
                    // foreground length.
                    curSize = (int) Math.ceil(foreReadCount * 100L / forePcmLength);
                    curSize = curSize > 100 ? 100 : curSize;
                    if (listener != null) {
                        SdkLog.debug("PcmMixHelperImpl", "mix2 | onProgressMix, curSize = " + curSize + ", TOTAL = " + TOTAL);
                        listener.onProgress(curSize, TOTAL);
                    }
                }

                //合成完成
                boss.close();

                //添加aigc标签
                addAigcTag(addAigc, aigcMp3Path, outFile);
                // Runs after boss has been closed and the tag appended, so the header step sees
                // the whole output.
                if (writeWavHeader) {
                    //加入头信息
                    AppUtils.writeWavHeader(sampleRate, outFile.getAbsolutePath());
                }
            } catch (Exception e) {
                SdkLog.debug("PcmMixHelperImpl", "mix2", e);
                if (listener != null) {
                    listener.onError();
                }
                // Keeps the finally block from sending onComplete after onError.
                running = false;
            } finally {
                if (foreBis != null) {
                    try {
                        foreBis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (backRaf != null) {
                    try {
                        backRaf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (boss != null) {
                    try {
                        boss.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                SdkLog.debug("PcmMixHelperImpl", "mix2 | onCompletedMix, mIsRun = " + running);
                // onComplete only when neither an exception nor cancel cleared running.
                if (listener != null && running) {
                    listener.onComplete();
                }
            }
        }

        /**
         * 前景音频循环，背景音频单次
         */
        public final void mixBackLoopWithFore() {
            // Foreground repeats under a single pass of the background. A background shorter than
            // the foreground is first lengthened by appending whole copies into bgPcmPath +
            // ".mix", and the output is as long as that background.
            File forePcmFile, backPcmFile;
            // Clears copies left by an earlier run, because copyFile appends and would otherwise
            // add to an old .mix file.
            FileUtils.deleteFile(bgPcmPath + ".mix");
            forePcmFile = new File(forePcmPath);
            backPcmFile = new File(bgPcmPath);
            // This early return reports onError without entering the try block, so neither
            // onComplete nor the tag and header steps happen.
            if (forePcmFile.isDirectory() || !forePcmFile.exists() || backPcmFile.isDirectory() || !backPcmFile.exists()) {
                SdkLog.error("PcmMixHelperImpl", "mix3 | because forePcm file or backPcm file is not exist, so return.");
                if (listener != null) {
                    listener.onError();
                }
                return;
            }
            //长度判断
            long forePcmLength = forePcmFile.length();
            long backPcmLength = backPcmFile.length();
            SdkLog.debug("PcmMixHelperImpl", "mix3 | forePcmLength = " + forePcmLength + ", backPcmLength = " + backPcmLength);

            File outFile;
            BufferedInputStream backBis = null;
            BufferedOutputStream boss = null;
            RandomAccessFile foreRaf = null;
            byte[] foreBuffer;
            byte[] backBuffer;
            //实例化输入输出
            int foreReadSize, backReadSize;
            long foreReadCount = 0;
            int curSize, TOTAL = 100;
            outFile = new File(this.outputPath);
            FileUtils.createDirs(outFile.getParent());
            foreBuffer = new byte[10240];
            backBuffer = new byte[10240];
            try {
                // Exits only through the break after mixing or through an exception, so each pass
                // either lengthens the background or mixes once.
                while (true) {
                    //背景比前景短时，把背景追加到.mix文件直到不短于前景
                    if (forePcmLength > backPcmLength) {
                        // Each pass appends one more copy. With a 25000-byte foreground and a
                        // 10000-byte background, .mix grows to 10000, 20000 and 30000 bytes, and
                        // the third length ends the growth.
                        long mixLength = new File(bgPcmPath + ".mix").length();
                        copyFile(bgPcmPath, bgPcmPath + ".mix");
                        backPcmLength = new File(bgPcmPath + ".mix").length();
                        backPcmFile = new File(bgPcmPath + ".mix");
                        // copyFile only logs its errors, so a failed or empty copy shows up here
                        // as no growth. Throwing stops an endless loop.
                        if (backPcmLength <= mixLength) {
                            throw new IOException("mix3 | background loop file did not grow");
                        }
                    } else {
                        // Number of whole foreground passes that fit in the background: 50000 /
                        // 20000 gives 2. The last partial pass is filled with silence instead.
                        long loop = backPcmLength / forePcmLength;
                        long remainingLoop = loop;
                        foreRaf = new RandomAccessFile(forePcmFile, "rw");
                        backBis = new BufferedInputStream(new FileInputStream(backPcmFile));
                        boss = new BufferedOutputStream(new FileOutputStream(outFile));
                        while (running && (backReadSize = backBis.read(backBuffer)) != -1) {
                            // On foreground EOF one pass is used up. With loop 2, the first EOF
                            // rewinds and replays the foreground, and the second switches to
                            // silence.
                            if ((foreReadSize = foreRaf.read(foreBuffer)) == -1) {
                                remainingLoop--;
                                if (remainingLoop > 0) {
                                    foreRaf.seek(0);
                                    foreReadSize = foreRaf.read(foreBuffer);
                                    // Called before foreReadCount grows, so the new round is
                                    // offset by the bytes of all finished passes, for example
                                    // 20000 after one 20000-byte pass.
                                    extendSegments(foreReadCount);
                                    foreReadCount += foreReadSize;
                                } else {
                                    // A zero-filled buffer the size of the background chunk mixes
                                    // the rest of the background with silence. foreVolume stays at
                                    // 1 for the rest of this task.
                                    foreReadSize = backReadSize;
                                    foreBuffer = new byte[foreReadSize];
                                    foreVolume = 1f;
                                }

                                // Segment threshold is loop whole passes of the foreground, such
                                // as 40000 for a 20000-byte file played twice.
                                if (isInForeSegment(foreReadCount, forePcmLength * loop)) {
                                    boss.write(PcmUtils.mixPcm(foreBuffer, foreReadSize,
                                            foreVolume, backBuffer, backReadSize, bgVolume));
                                } else {
                                    boss.write(PcmUtils.mixPcm(foreBuffer, foreReadSize,
                                            foreVolume, backBuffer, backReadSize, bgVolume * bgScale));
                                }
                            } else {
                                foreReadCount += foreReadSize;
                                // A short last foreground chunk, say 9760 bytes against 10240 of
                                // background, is zero-padded, so the final 480 bytes of that
                                // output chunk carry background only. The next pass starts on a
                                // fresh chunk.
                                if (foreReadSize < backReadSize) {
                                    //如果前景音频比背景音频小，需要扩充前景音频到背景这么大
                                    byte[] finalforeBuffer = new byte[backReadSize];
                                    System.arraycopy(foreBuffer, 0, finalforeBuffer, 0, foreReadSize);

                                    foreBuffer = finalforeBuffer;
                                    foreReadSize = backReadSize;
                                }

                                long currentForeWithLoopLength = forePcmLength * loop;

                                if (isInForeSegment(foreReadCount, currentForeWithLoopLength)) {
                                    boss.write(PcmUtils.mixPcm(foreBuffer, foreReadSize,
                                            foreVolume, backBuffer, backReadSize, bgVolume));
                                } else {
                                    boss.write(PcmUtils.mixPcm(foreBuffer, foreReadSize,
                                            foreVolume, backBuffer, backReadSize, bgVolume * bgScale));
                                }
                            }
                            // Progress counts foreground bytes against the background length,
                            // rounded up and capped at 100.
                            curSize = (int) Math.ceil((double) (100L * foreReadCount) / backPcmLength);
                            curSize = curSize > 100 ? 100 : curSize;
                            if (listener != null) {
                                SdkLog.debug("PcmMixHelperImpl", "mix3 | onProgressMix, curSize = " + curSize + ", TOTAL = " + TOTAL);
                                listener.onProgress(curSize, TOTAL);
                            }
                        }
                        // Leaves the outer loop after the single mixing pass, whether the
                        // background ended or running was cleared.
                        break;
                    }
                }
                //合成完成
                boss.flush();

                //添加aigc标签
                addAigcTag(addAigc, aigcMp3Path, outFile);
                // The header step runs on the file after the tag has been appended.
                if (writeWavHeader) {
                    //加入头信息
                    AppUtils.writeWavHeader(sampleRate, outFile.getAbsolutePath());
                }
            } catch (Exception e) {
                SdkLog.debug("PcmMixHelperImpl", "mix3", e);
                if (listener != null) {
                    listener.onError();
                }
                // Prevents onComplete from following onError in the finally block.
                running = false;
            } finally {
                if (foreRaf != null) {
                    try {
                        foreRaf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (backBis != null) {
                    try {
                        backBis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (boss != null) {
                    try {
                        boss.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                SdkLog.debug("PcmMixHelperImpl", "mix3 | onCompletedMix, mIsRun = " + running);
                // Reached after success, failure or cancel; only success reports completion.
                if (listener != null && running) {
                    listener.onComplete();
                }
            }
        }

        /**
         * Appends the whole source file to the end of dest in 50 KiB chunks. dest is created if
         * absent and never truncated.
         */
        public final void copyFile(String source, String dest) {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            try {
                int BUFFER_SIZE = 50 * 1024;
                byte[] buff = new byte[BUFFER_SIZE];
                int readFlag = -1;
                bis = new BufferedInputStream(new FileInputStream(source));
                // The true flag opens dest for appending, which is what lets mixBackLoopWithFore
                // build the .mix file by repeated calls.
                bos = new BufferedOutputStream(new FileOutputStream(dest, true));
                while (true) {
                    readFlag = bis.read(buff);
                    if (readFlag == -1)
                        break;
                    bos.write(buff, 0, readFlag);
                }
                bos.flush();
            } catch (Exception ex) {
                // Failures are only logged, so callers must check the length of dest to tell
                // whether anything was copied.
                SdkLog.debug("PcmMixHelperImpl", "[copyFile]", ex);
            } finally {
                try {
                    if (bis != null)
                        bis.close();
                } catch (IOException ex1) {
                    SdkLog.debug("PcmMixHelperImpl", "[copyFile]1", ex1);
                }
                try {
                    if (bos != null)
                        bos.close();
                } catch (IOException ex2) {
                    SdkLog.debug("PcmMixHelperImpl", "[copyFile]2", ex2);
                }
            }
        }

        /**
         * 前景音频扩展segment
         *
         * @param length 扩展的部分的开头位置
         */
        public final void extendSegments(long length) {
            // Appends one more round of foreground segments for the pass that starts at byte
            // offset length. The round keeps the durations and gaps of the most recent round. With
            // segments (100,300) and (500,900) and length 20000, it adds (20100,20300) and
            // (20500,20900).
            if (segments == null || segments.size() == 0)
                return;
            long startTime = 0;
            long endTime;
            AudioSegment audioSegment1 = null;
            List<AudioSegment> audioSegmentsTemp = new ArrayList<>();
            // The last playedSegments.size() entries are the most recently added round, because
            // every call appends exactly that many.
            for (int i = segments.size() - playedSegments.size(); i < segments.size(); i++) {
                audioSegmentsTemp.add(segments.get(i));
            }
            // A fixed copy of that round, so indices i and i-1 keep pointing at it while segments
            // grows inside the loop.
            CopyOnWriteArrayList<AudioSegment> currentSegment = new CopyOnWriteArrayList<>(audioSegmentsTemp);
            for (int i = 0; i < playedSegments.size(); i++) {
                if (audioSegment1 == null) {
                    audioSegment1 = new AudioSegment();
                    // Every new round anchors on the start of the very first segment plus the
                    // offset, not on the previous round's start.
                    startTime = segments.get(0).getStartTime() + length;
                    audioSegment1.setStartTime(startTime);
                } else {
                    endTime = audioSegment1.getEndTime();
                    audioSegment1 = new AudioSegment();
                    // Keeps the gap between segments i-1 and i of the previous round, measured
                    // from this round's previous end.
                    startTime = endTime + (currentSegment.get(i).getStartTime() - currentSegment.get(i - 1).getEndTime());
                    audioSegment1.setStartTime(startTime);
                }
                // Keeps the duration of segment i of the previous round.
                endTime = startTime + (currentSegment.get(i).getEndTime() - currentSegment.get(i).getStartTime());
                audioSegment1.setEndTime(endTime);
                segments.add(audioSegment1);
            }
        }

        /**
         * Decides whether the background keeps full volume for a chunk whose cumulative foreground
         * byte count is foreReadCount. It returns true inside any segment (ends inclusive), and
         * also past the last segment once foreReadCount reaches length.
         */
        public final boolean isInForeSegment(long foreReadCount, long length) {
            boolean isInForeSegment = false;
            if (segments == null || segments.size() == 0) {
                // Without segments every chunk counts as foreground, so the background is never
                // scaled by bgScale.
                return true;
            }
            //从上一次查找的位置开始
            for (int i = segmentCursor; i < segments.size(); i++) {
                if (foreReadCount >= segments.get(i).getStartTime() && foreReadCount <= segments.get(i).getEndTime()) {
                    isInForeSegment = true;
                    // Remembering the match lets later calls skip the segments already passed.
                    // Counts that fall between segments leave the cursor where it was.
                    segmentCursor = i;
                    break;
                }
            }

            //判断逻辑已经到达最后一个segment
            // 前景读取量达到前景长度后，在最后一个segment里面是用前景
            if (!isInForeSegment && foreReadCount >= segments.get(segments.size() - 1).getEndTime()) {
                // Between segments, or past the last one but before length, the result is false
                // and the caller applies bgScale. For example, with the last end at 20900 and
                // length 40000, a count of 30000 gives false and 41000 gives true.
                if (foreReadCount >= length) {
                    isInForeSegment = true;
                }
            }
            return isInForeSegment;
        }

        /**
         * Appends the decoded tag audio to outFile when the flag is set and aigcMp3Path names an
         * existing regular file. Each skip or failure is only logged, so the mix still completes
         * without the tag.
         */
        public final void addAigcTag(boolean isAddAigcTag, String aigcMp3Path, File outFile) {
            SdkLog.debug("PcmMixHelperImpl", "addMp3AigcTag | isAddAigc = " + isAddAigcTag + ", aigcMp3Path = " + aigcMp3Path);
            //添加aigc标签
            if (!isAddAigcTag) {
                SdkLog.debug("PcmMixHelperImpl", "addMp3AigcTag | because isAddAigc = false, so not need add aigc, so return.");
                return;
            }
            if (StringUtils.isEmpty(aigcMp3Path)) {
                SdkLog.debug("PcmMixHelperImpl", "addMp3AigcTag | because aigcMp3Path is null, so not need add aigc, so return.");
                return;
            }
            File musicAigc = new File(aigcMp3Path);
            if (!musicAigc.exists() || musicAigc.isDirectory()) {
                SdkLog.debug("PcmMixHelperImpl", "addMp3AigcTag | because aigcMp3Path is not exist or is dir, so not need add aigc, so return.");
                return;
            }
            // The decoded data goes into the MP3's own directory, overwriting any earlier
            // decordAigc.data there. It is written synchronously, so it exists before the append
            // below.
            String decodePath = musicAigc.getParent() + "/decordAigc.data";
            codec.startDecodeSync(aigcMp3Path, decodePath);
            FileInputStream fileInputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(outFile, "rw");
                long originLength = outFile.length();
                // Seeking to the current length makes every write below an append after the mixed
                // samples.
                randomAccessFile.seek(originLength);
                // 在末尾先追加一段静音
                byte[] muteDate = new byte[16 * 1024];
                // 16 KiB of zero-valued bytes as a stretch of silence between the mix and the tag.
                randomAccessFile.write(muteDate);
                fileInputStream = new FileInputStream(decodePath);
                byte[] buffer = new byte[10 * 1024];
                int len;
                // Copies the decoded tag in 10 KiB chunks, writing only the len bytes each read
                // returned.
                while ((len = fileInputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer,0,len);
                }
            } catch (Throwable e) {
                // Throwable is caught, so even decode output that is missing or unreadable only
                // produces a log line here.
                SdkLog.debug("PcmMixHelperImpl", "[addMp3AigcTag]", e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable throwable) {
                        SdkLog.debug("PcmMixHelperImpl", "[addMp3AigcTag] close fileInputStream", throwable);
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (Throwable throwable) {
                        SdkLog.debug("PcmMixHelperImpl", "[addMp3AigcTag] close randomAccessFile", throwable);
                    }
                }
            }
        }
    }
}
