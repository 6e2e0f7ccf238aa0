/*
 * Consulted before each synthesis; it answers through the listener it is given.
 */
package app.speech.core;

/**
 * Description：tts请求处理<br>
 */
public interface TtsRequestHandler {

    void requestSynthesis(TtsRequestListener listener);
}
