package app.speech.core;

/**
 * Description：引擎初始化回调<br>
 */
public interface EngineInitCallback {
    /**
     * Receives the engine that is initialized and ready for synthesizeSegment.
     */
    void onInitialized(TtsEngine engine);
}
