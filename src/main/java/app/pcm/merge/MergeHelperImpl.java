/*
 * Concatenates the PCM files of a list of audio segments into one output file on a background
 * thread. startMerge cancels any running MergeTask and starts a new one. The task copies each
 * segment file in order, records where every pause segment (type 2) lies in the merged bytes, and
 * reports rounded-up percentage progress. It ends with onError or onCompleted, and cancellation is
 * a flag plus a thread interrupt.
 */
package app.pcm.merge;

import app.file.FileUtils;
import app.log.SdkLog;
import app.tts.content.AudioSegment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 合并Pcm文件
 *
 */
public class MergeHelperImpl implements MergeHelper {

    /**
     * The most recently started task; a cancelled task stays referenced until the next startMerge.
     */
    public MergeTask task;

    @Override
    public void startMerge(String mergePcmPath, List<AudioSegment> needMergeList, MergeListener mergeListener) {
        SdkLog.debug("MergePcmHelperImpl", "startMerge | outputPath = " + mergePcmPath);
        // The previous task is only signalled to stop, not waited for, so its thread may still be
        // finishing while the new task writes.
        if (task != null) {
            task.cancel();
        }
        task = new MergeTask(mergePcmPath, needMergeList, mergeListener);
        task.startTask();
    }

    @Override
    public void stopMerge() {
        SdkLog.debug("MergePcmHelperImpl", "stopMerge");
        if (task != null) {
            task.cancel();
        }
    }

    public static class MergeTask extends Thread {

        public String outputPath;
        public List<AudioSegment> audioSegmentList;
        public MergeListener mergeListener;
        /**
         * Cleared by cancel; read before each segment and again in finally to decide whether
         * onCompleted fires.
         */
        public boolean mIsRun = true;

        public MergeTask(String outputPath, List<AudioSegment> audioSegmentList, MergeListener mergeListener) {
            super("pcm_merge_task");
            this.outputPath = outputPath;
            this.audioSegmentList = audioSegmentList;
            this.mergeListener = mergeListener;
        }

        /**
         * onStart runs synchronously on the calling thread before the thread starts; the later
         * callbacks arrive on the task thread.
         */
        public void startTask() {
            SdkLog.debug("MergePcmHelperImpl", "onStart");
            if (mergeListener != null) {
                mergeListener.onStart();
            }
            start();
        }

        public void cancel() {
            mIsRun = false;
            interrupt();
        }

        @Override
        public void run() {
            super.run();
            long speechTimes = 0;
            boolean failed = false;
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            try {
                File outputFile = new File(outputPath);
                FileUtils.createDirs(outputFile.getParent());
                outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
                // With an empty list the loop never runs, so an empty output file is written and
                // onCompleted still fires, with no division by zero.
                int resultSize = audioSegmentList.size();
                int completedSize = 0;
                int percentResult = 0;
                for (int index = 0; index < resultSize && mIsRun; index++) {
                    SdkLog.debug("MergePcmHelperImpl", "run | tts chile audio path: " + audioSegmentList.get(index).getFilePath());
                    inputStream = new BufferedInputStream(new FileInputStream(new File(audioSegmentList.get(index).getFilePath())));
                    byte[] readBytes;
                    int temp;
                    // A pause segment's start offset is the count of bytes already written, so the
                    // start and end offsets bracket its own bytes; e.g. after 96000 bytes of
                    // speech a 32000-byte pause gets 96000 and 128000.
                    if (audioSegmentList.get(index).getType() == 2) {
                        //记录静音点起始位置
                        audioSegmentList.get(index).setStartOffset(speechTimes);
                    }
                    // mIsRun is consulted only between segments, not inside this copy loop.
                    readBytes = new byte[50 * 1024];
                    while ((temp = inputStream.read(readBytes)) != -1) {
                        speechTimes += temp;
                        outputStream.write(readBytes, 0, temp);
                    }
                    inputStream.close();
                    if (audioSegmentList.get(index).getType() == 2) {
                        audioSegmentList.get(index).setEndOffset(speechTimes);
                    }
                    completedSize = index + 1;
                    // Rounded up: with three segments the reported values are 34, 67 and 100,
                    // always against a total of 100.
                    percentResult = (int) Math.ceil((completedSize * 100.0) / resultSize);
                    if (percentResult > 100) {
                        percentResult = 100;
                    }
                    if (mergeListener != null) {
                        mergeListener.onProgress(percentResult, 100);
                    }
                    SdkLog.debug("MergePcmHelperImpl", "run | onProgress, cur = " + percentResult + ", totalSize = " + 100);
                }
            } catch (Exception e) {
                SdkLog.error("MergePcmHelperImpl", "MergeTask", e);
                failed = true;
                if (mergeListener != null) {
                    mergeListener.onError();
                }
            } finally {
                // Closes streams left open by an exception; errors from close are ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
                SdkLog.debug("MergePcmHelperImpl", "run | onCompleted, mIsRun = " + mIsRun);
                // onCompleted fires only when the task was neither cancelled nor failed, so
                // listeners never get both onError and onCompleted.
                if (mergeListener != null && mIsRun && !failed) {
                    mergeListener.onCompleted(audioSegmentList);
                }
            }
        }
    }
}
