/*
 * Contract for turning a request's text into ordered audio segments, with setters for maximum
 * chunk length and the accepted pause range, plus a logging tag.
 */
package app.tts.content;

import app.speech.model.SpeechParams;

import java.util.List;

public interface ContentHandler {

    /**
     * 设置最大前置处理长度
     *
     */
    void setMaxPreHandlerLength(int maxPreHandlerLength);

    /**
     * 把合成字符串转换成合成语音列表
     *
     */
    List<AudioSegment> string2List(SpeechParams speechParams);

    /**
     * 设置最大/最小值
     *
     */
    void setMinMaxValue(float minValue, float maxValue);

    /**
     * Get handler tag
     *
     */
    String getTag();
}
