/*
 * Starts synthesis at once by passing an empty string to onTextSplit, where the token-fetching
 * handler would pass its token.
 */
package app.tts;

import app.speech.core.TtsRequestHandler;
import app.speech.core.TtsRequestListener;

/**
 * 科大讯飞引擎的请求处理: 不需要token, 直接开始合成
 */
public class NoopTtsPreparer implements TtsRequestHandler {

    @Override
    public void requestSynthesis(TtsRequestListener listener) {
        listener.onTextSplit("");
    }
}
