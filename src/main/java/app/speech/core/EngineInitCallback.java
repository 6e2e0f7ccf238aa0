package app.speech.core;

/**
 * Description：引擎初始化回调<br>
 */
public interface EngineInitCallback {
    /**
     * Receives the engine that is initialized and ready for synthesizeSegment.
     */
    void onInitialized(TtsEngine engine);

    /**
     * Receives the engine's init failure.
     */
    void onInitFailed(int code, String error, int ttsEngineType);
}
