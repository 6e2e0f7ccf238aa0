/*
 * Events from an engine: init success; per request, start, progress, success, cached success;
 * failure with code and engine type.
 */
package app.speech.core;

/**
 * Description：引擎回调<br>
 */
public interface TtsEngineCallback {

    void onInitSuccess();

    void onFailed(int code, String error, int engineType);

    void onProgress(int cur, int total, int engineType);

    void onAlreadySuccess(String audioPath, int engineType);

    void onStart(int engineType);

    void onSuccess(String scriptAudioFile, int engineType);
}
