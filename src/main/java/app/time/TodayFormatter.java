/*
 * Formats a timestamp as 今天 followed by the 24-hour hour and minute, for timestamps on the current
 * calendar day.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayFormatter implements TimeFormatter {
    public SimpleDateFormat formatter = new SimpleDateFormat("今天 HH:mm", Locale.CHINESE);

    @Override
    public String format(long timestamp) {
        return formatter.format(new Date(timestamp));
    }
}
