/*
 * Formats a millisecond timestamp with the same year-month-day and HH:mm pattern as
 * ChineseDateTimeFormatter; TimeFormatManager puts it on the fallback link.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatter implements TimeFormatter {

    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINESE);

    @Override
    public String format(long timestamp) {
        return formatter.format(new Date(timestamp));
    }
}
