/*
 * Formats a timestamp as 星期 plus the locale's weekday name and HH:mm, then removes every 周, so a
 * weekday rendered as 周三 reads 星期三.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeekdayFormatter implements TimeFormatter {

    public SimpleDateFormat formatter = new SimpleDateFormat("星期E HH:mm", Locale.CHINESE);

    @Override
    public String format(long timestamp) {
        return formatter.format(new Date(timestamp)).replace("周", "");
    }
}
