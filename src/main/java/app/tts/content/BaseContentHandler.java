/*
 * Shared state and helpers for content handlers: the maximum text length per chunk (default 40),
 * the pause marker delimiters "[" and "s]", the punctuation and newline characters used as split
 * points, and a test for whether text holds any of them.
 */
package app.tts.content;

import app.log.SdkLog;

/**
 * Abstract content
 *
 */
public abstract class BaseContentHandler implements ContentHandler {

    /**
     * Max cutting length
     */
    public int maxPreHandlerLength = 40;
    public String beginSymbol = "[";
    public String endSymbol = "s]";

    /**
     * Cutting symbol
     */
    public static final String[] splitSymbols = new String[] { "，", ",", "。", "！", "!", "？", "?", "；", ";", "\n" };

    @Override
    public void setMaxPreHandlerLength(int maxPreHandlerLength) {
        SdkLog.debug(getTag(), "setMaxPreHandlerLength | maxPreHandlerLength = " + maxPreHandlerLength);
        // Zero or negative values are ignored and the old limit stays, so this method cannot set
        // the length that ContentHandlerHelperImpl divides by to zero.
        if (maxPreHandlerLength <= 0) {
            SdkLog.debug(getTag(), "setMaxPreHandlerLength | because set maxPreHandlerLength <= 0, so return.");
            return;
        }

        this.maxPreHandlerLength = maxPreHandlerLength;
        SdkLog.debug(getTag(), "setMaxPreHandlerLength | final mMaxPreHandlerLength = " + this.maxPreHandlerLength);
    }

    public boolean containsSplitSymbol(String content) {
        boolean contain = false;
        for (String splitSymbol : splitSymbols) {
            if (content.contains(splitSymbol)) {
                contain = true;
                break;
            }
        }
        return contain;
    }
}
