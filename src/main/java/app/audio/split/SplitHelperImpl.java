/*
 * Splits a raw PCM file into two byte streams on a background thread, sending alternating 2-byte
 * units to left and right. startSplit checks the file, stops any running worker, fires onStart on
 * the calling thread and queues a new SplitWorker on one shared single-thread executor, so splits
 * run one at a time in order. The worker reads 10 KiB chunks, de-interleaves each one and reports
 * left, right and progress per chunk. The worker field is assigned inside the queued task, so
 * cancel reaches a split only after its task has started.
 */
package app.audio.split;

import app.log.SdkLog;
import app.thread.NamedRunnable;
import app.util2.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplitHelperImpl implements SplitHelper {

    /**
     * The executor is static, so every instance shares the same single thread and queue.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();


    public SplitCallback callback;
    public SplitWorker worker;


    @Override
    public void setCallback(SplitCallback callback) {
        this.callback = callback;
    }

    /**
     * {@link SplitWorker#stop()}
     */
    @Override
    public void cancel() {
        if (worker != null) {
            worker.stop();
        }
    }

    /**
     * 分集入口
     *
     * @param path
     */
    @Override
    public void startSplit(String path) {
        SdkLog.debug("AudioSplitHelperImpl", "startSplit | path = " + path);
        File file = new File(path);
        if (file.isDirectory() || !file.exists()) {
            SdkLog.error("AudioSplitHelperImpl", "startSplit | file is not exist or is not file, so return;");
            return;
        }

        // Stopping the old worker ends its loop before its next read and suppresses its
        // onComplete; the new task then waits behind it on the one thread.
        if (worker != null) {
            worker.stop();
        }

        SdkLog.debug("AudioSplitHelperImpl", "startSplit | start split");
        // onStart runs on the caller's thread, while every other callback runs on the executor
        // thread.
        if (callback != null) {
            callback.onStart();
        }

        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                worker = new SplitWorker();
                worker.split(path, callback);
            }
        }, "[startSplit]"));
    }

    public static class SplitWorker {

        /**
         * Cleared by stop and checked before each read and again before onComplete.
         */
        public boolean mIsRun = true;

        public void stop() {
            mIsRun = false;
        }

        public void split(String path, SplitCallback callback) {

            File file;
            long totalLength;
            byte[] buffer;
            int curLength = 0;
            int length;
            byte[] tmp;

            BufferedInputStream in = null;

            try {
                file = new File(path);
                totalLength = file.length();
                in = new BufferedInputStream(new FileInputStream(file));
                buffer = new byte[1024 * 10];
                while (mIsRun && (length = in.read(buffer)) != -1) {
                    // curLength counts bytes read so far and is reported against file.length() as
                    // progress.
                    curLength += length;
                    // An odd chunk gets one zero byte of padding so it divides into whole 2-byte
                    // units; a 7-byte read becomes 8 bytes.
                    tmp = length % 2 != 0 ? new byte[length + 1] : new byte[length];
                    System.arraycopy(buffer, 0, tmp, 0, length);

                    //从左到右，两个字节分成一组
                    int unitCount = tmp.length / 2;
                    // Unit i goes to offset i in left when i is even and to i - 1 in right when
                    // odd, so each channel uses unitCount bytes. For 3 units, channelLength is 4:
                    // left holds units 0 and 2, and right holds unit 1 followed by two zero bytes.
                    int channelLength = unitCount % 2 != 0 ? unitCount + 1 : unitCount;

                    byte[] left = new byte[channelLength];
                    byte[] right = new byte[channelLength];
                    for (int i = 0; i < unitCount; i++) {
                        if (i % 2 == 0) {
                            //复制到左channel: 0 2 4 6
                            System.arraycopy(tmp, 2 * i, left, i, 2);
                        } else {
                            //复制到右channel: 1 3 5 7
                            System.arraycopy(tmp, 2 * i, right, i - 1, 2);
                        }
                    }
                    // Left is delivered before right, then progress, once per chunk.
                    if (callback != null) {
                        callback.onLeftChannel(left);
                        callback.onRightChannel(right);
                    }
                    SdkLog.debug("AudioSplitHelperImpl", "doSplit | curLength = " + curLength + ", totalLength = " + totalLength + ", " + AppUtils.calculatePercent(curLength, totalLength) + "%");
                    if (callback != null) {
                        callback.onProgress(curLength, totalLength);
                    }
                }
            } catch (Exception e) {
                SdkLog.error("AudioSplitHelperImpl", "[doSplit]", e);
            } finally {
                SdkLog.debug("AudioSplitHelperImpl", "doSplit | completeSplit, mIsRun = " + mIsRun);
                // onComplete fires whenever the worker was not stopped, including after a read
                // error caught above.
                if (callback != null && mIsRun) {
                    callback.onComplete();
                }
                //关闭流
                try {
                    // Errors while closing the stream are ignored.
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
