/*
 * Formats a timestamp as 昨天 followed by the 24-hour hour and minute, for timestamps on the
 * previous calendar day.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YesterdayFormatter implements TimeFormatter {

    public SimpleDateFormat formatter = new SimpleDateFormat("昨天 HH:mm", Locale.CHINESE);

    @Override
    public String format(long timestamp) {
        return formatter.format(new Date(timestamp));
    }
}
