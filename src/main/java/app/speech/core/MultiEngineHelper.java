package app.speech.core;

/**
 * Description：多引擎帮助类<br>
 */
public interface MultiEngineHelper {

    /**
     * 初始化科大讯飞引擎
     */
    void initIflytekEngine(TtsEngine ttsEngine);

    /**
     * 初始化阿里云引擎
     */
    void initAliYunEngine(TtsEngine ttsEngine);

    /**
     * 处理选择的引擎
     *
     * @param ttsEngineType 引擎类型，2为阿里云引擎，其他为科大讯飞引擎
     * @param callback      回调，引擎初始化完成后回调onInitialized
     */
    void handleSelectEngine(int ttsEngineType, EngineInitCallback callback);

    /**
     * 停止操作
     */
    void stop();
}
