package app.bgmusic.preview;

import app.tts.content.AudioSegment;

import java.util.List;

/**
 * 回调接口
 */
public interface PreviewProgressListener {
    /**
     * 播放准备开始回调
     */
    void onPrepareStart();

    /**
     * 合成开始回调
     */
    void onStarted();

    /**
     * 播放完成回调
     */
    void onCompleted();

    /**
     * 进度回调
     */
    void onProgress(int aPlayedPercent, int aLeftPercent);

    /**
     * 播放失败回调
     *
     * @param aErrorCode 错误码
     * @param aErrorMsg  错误信息
     */
    void onPlayFailed(String aErrorCode, String aErrorMsg);

    /**
     * 准备完成回调
     */
    void onSegmentsReady(List<AudioSegment> segments);

    /**
     * 合成任务失败回调
     *
     * @param aErrorCode 错误码
     * @param aMessage   错误信息
     */
    void onTaskFailed(String aErrorCode, String aMessage);

    /**
     * 转换进度回调
     */
    void onConversionProgress(int aCurrentCount, int aTotalCount);

    /**
     * 音频混合完成回调
     */
    void onMixCompleted();

    /**
     * 音频停止回调
     */
    void onStopped();

    /**
     * 音频释放回调
     */
    void onReleased();
}
