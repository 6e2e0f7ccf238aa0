package app.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The list times: today, yesterday, earlier this week by weekday, else the date. */
public class TimeFormatManagerTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(new Date(time));
    }

    @Test
    public void timesReadRelativeToNow() {
        TimeTextFormatter formatter = TimeFormatManager.getInstance();
        // Read once so that every expectation and every formatted value come from the same
        // instant.
        long now = System.currentTimeMillis();
        assertEquals(format("今天 HH:mm", now), formatter.format(now));
        assertEquals(format("昨天 HH:mm", now - DAY), formatter.format(now - DAY));
        assertEquals(format("yyyy年M月d日 HH:mm", now - 8 * DAY), formatter.format(now - 8 * DAY));
        // the future is no weekday
        assertEquals(format("yyyy年M月d日 HH:mm", now + 2 * DAY), formatter.format(now + 2 * DAY));

        // two days ago is a weekday of this week from Wednesday on, and a date on Monday and Tuesday
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The week starts on Monday. On Monday or Tuesday, two days ago falls on Saturday or
        // Sunday of the previous week.
        boolean thisWeek = weekday != Calendar.MONDAY && weekday != Calendar.TUESDAY;
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.setTimeInMillis(now - 2 * DAY);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes "日" first.
        String expected = thisWeek
                ? "星期" + names[twoDaysAgo.get(Calendar.DAY_OF_WEEK) - 1] + format(" HH:mm", now - 2 * DAY)
                : format("yyyy年M月d日 HH:mm", now - 2 * DAY);
        assertEquals(expected, formatter.format(now - 2 * DAY));
    }
}
