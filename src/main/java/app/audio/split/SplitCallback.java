package app.audio.split;

/**
 * onStart runs on the thread that called startSplit. The other callbacks run on the split worker
 * thread.
 */
public interface SplitCallback {

    /**
     * 分集开始时回调
     */
    void onStart();

    /**
     * 分集过程中，当全部分集完成时回调
     */
    void onComplete();

    /**
     * 分集过程中回调
     *
     * @param progress progress;
     * @param max      max
     */
    void onProgress(long progress, long max);

    /**
     * 分集过程中回调
     * 该方法是在执行在工作线程
     *
     * @param leftChannelData leftChannelData 左边道的数据
     */
    void onLeftChannel(byte[] leftChannelData);

    /**
     * 分集过程中回调
     * 该方法是在执行在工作线程
     *
     * @param rightChannelData rightChannelData 右边道的数据
     */
    void onRightChannel(byte[] rightChannelData);

}
