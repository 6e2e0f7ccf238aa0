/*
 * Formats a millisecond timestamp as year, month and day with 年/月/日 markers, month and day
 * unpadded, followed by the 24-hour HH:mm.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChineseDateTimeFormatter implements TimeFormatter {

    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINESE);

    @Override
    public String format(long timestamp) {
        return formatter.format(new Date(timestamp));
    }
}
