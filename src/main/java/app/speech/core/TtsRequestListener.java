/*
 * onTextSplit's text lets synthesis go ahead; onResult reports a failure code.
 */
package app.speech.core;

/**
 * Description：tts请求监听<br>
 */
public interface TtsRequestListener {

    void onResult(String result, String msg, int ttsType);

    void onTextSplit(String text);
}
