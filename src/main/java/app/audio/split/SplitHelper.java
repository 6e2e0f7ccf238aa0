package app.audio.split;

/**
 * Splits a PCM file into alternating two-byte units, one output per channel.
 */
public interface SplitHelper {


    /**
     * 设置分集回调
     *
     * @param callback callback
     * @see SplitCallback
     */
    void setCallback(SplitCallback callback);

    /**
     * 取消分集
     */
    void cancel();

    /**
     * 开始分集
     *
     * @param path path 需要分集的数据。注意：必须是PCM
     */
    void startSplit(String path);

}
