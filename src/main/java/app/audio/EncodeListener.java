package app.audio;

/**
 * Completion is only reported if the thread was not stopped; failure and completion can both fire
 * for the same run.
 */
public interface EncodeListener {

    /**
     * 编码启动
     */
    void onEncodeStart();

    /**
     * 编码失败
     */
    void onEncodeFailed();

    /**
     * 编码进度
     * @param current 当前百分比
     * @param max 最大百分比
     */
    void onEncodeProgress(int current, int max);

    /**
     * 编码完成
     */
    void onEncodeCompleted();

}
