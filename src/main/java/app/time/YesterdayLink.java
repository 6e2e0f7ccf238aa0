/*
 * Formats a timestamp with its formatter when its calendar date equals yesterday's date in the
 * default time zone; otherwise it forwards the timestamp to the next link.
 */
package app.time;

import java.util.GregorianCalendar;

//昨天
public class YesterdayLink extends FormatLinkBase {

    public GregorianCalendar nowCalendar = new GregorianCalendar();
    public GregorianCalendar calendar = new GregorianCalendar();

    public YesterdayLink() {

    }

    @Override
    public String format(long timestamp) {
        // nowCalendar is reset to now on each call, because the previous call left it one day
        // back.
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        int myYear = nowCalendar.get(GregorianCalendar.YEAR);
        int myMonth = nowCalendar.get(GregorianCalendar.MONTH) + 1;
        int myDay = nowCalendar.get(GregorianCalendar.DAY_OF_MONTH);

        // Subtracting through the calendar handles rollover: on the first of a month, yesterday
        // becomes the last day of the previous month, and at the start of a year it moves into the
        // prior year.
        nowCalendar.add(GregorianCalendar.DATE,-1);
        int yesterdayYear = nowCalendar.get(GregorianCalendar.YEAR);
        int yesterdayMonth = nowCalendar.get(GregorianCalendar.MONTH) + 1;
        int yesterdayDay = nowCalendar.get(GregorianCalendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(timestamp);
        int targetYear = calendar.get(GregorianCalendar.YEAR);
        int targetMonth = calendar.get(GregorianCalendar.MONTH) + 1;
        int targetDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);

        // Any time of day yesterday matches, from midnight up to just before midnight.
        if (yesterdayYear == targetYear && yesterdayMonth == targetMonth && yesterdayDay == targetDay) {
            return formatter == null ? "" : formatter.format(timestamp);
        }
        return next.format(timestamp);
    }
}
