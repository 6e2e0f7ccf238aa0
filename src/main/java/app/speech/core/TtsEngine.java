/*
 * Engine contract: init3 comes before synthesize, and release undoes init. getRequestHandler
 * supplies the per-request step.
 */
package app.speech.core;

import app.speech.model.SpeechParams;

/**
 * Description：引擎<br>
 */
public interface TtsEngine {

    void init3(TtsEngineCallback callback);

    void synthesize(SpeechParams params, TtsEngineCallback callback);

    TtsRequestHandler getRequestHandler();

    void release();
}
