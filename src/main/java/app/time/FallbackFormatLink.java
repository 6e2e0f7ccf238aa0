/*
 * Last link of the chain: it formats whatever reaches it and never forwards, returning empty text
 * when no formatter is set.
 */
package app.time;

public class FallbackFormatLink extends FormatLinkBase {

    @Override
    public String format(long timestamp) {
        if (formatter == null) {
            return "";
        }
        return formatter.format(timestamp);
    }
}
