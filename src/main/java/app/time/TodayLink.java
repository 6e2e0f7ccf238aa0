/*
 * Formats a timestamp with its formatter when it falls on the same calendar day as now, comparing
 * year, month and day in the default time zone; other timestamps go to the next link.
 */
package app.time;

import java.util.GregorianCalendar;

//今天
public class TodayLink extends FormatLinkBase {

    public GregorianCalendar nowCalendar = new GregorianCalendar();
    public GregorianCalendar calendar = new GregorianCalendar();

    public TodayLink() {

    }

    @Override
    public String format(long timestamp) {
        // Two calendars are kept so that now and the target can be read side by side; both are set
        // afresh on each call.
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        int myYear = nowCalendar.get(GregorianCalendar.YEAR);
        int myMonth = nowCalendar.get(GregorianCalendar.MONTH) + 1;
        int myDay = nowCalendar.get(GregorianCalendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(timestamp);
        int targetYear = calendar.get(GregorianCalendar.YEAR);
        int targetMonth = calendar.get(GregorianCalendar.MONTH) + 1;
        int targetDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);

        // Only the date is compared, so a later time today also matches.
        if (myYear == targetYear && myMonth == targetMonth && myDay == targetDay) {
            return formatter == null ? "" : formatter.format(timestamp);
        }
        return next.format(timestamp);
    }
}
