/*
 * Formats timestamps at or before the same moment seven days ago with its formatter, and passes
 * newer ones, future timestamps included, on to the next link.
 */
package app.time;

import java.util.GregorianCalendar;

//一周之前
public class WeekBoundaryLink extends FormatLinkBase {

    public GregorianCalendar calendar = new GregorianCalendar();
    public WeekdayMapper weekdayMapper = new CalendarWeekdayMapper();

    public WeekBoundaryLink() {

    }

    @Override
    public String format(long timestamp) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int myYear = calendar.get(GregorianCalendar.YEAR);
        int myMonth = calendar.get(GregorianCalendar.MONTH) + 1;
        int myDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        int myWeekday = weekdayMapper.map(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        int myHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int myMinute = calendar.get(GregorianCalendar.MINUTE);
        int mySecond = calendar.get(GregorianCalendar.SECOND);

        // The boundary is a rolling seven days, not a calendar week. At Monday 09:00 the boundary
        // is the previous Monday 09:00, so a timestamp from last Friday is newer and goes on to
        // the fallback.
        calendar.add(GregorianCalendar.DAY_OF_MONTH, -7);
        myYear = calendar.get(GregorianCalendar.YEAR);
        myMonth = calendar.get(GregorianCalendar.MONTH) + 1;
        myDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        myWeekday = weekdayMapper.map(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        myHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        myMinute = calendar.get(GregorianCalendar.MINUTE);
        mySecond = calendar.get(GregorianCalendar.SECOND);

        long maxTimestamp = calendar.getTimeInMillis();
        // A timestamp exactly equal to the boundary is formatted here rather than forwarded.
        if (timestamp > maxTimestamp) {
            return next.format(timestamp);
        }
        return formatter == null ? "" : formatter.format(timestamp);
    }
}
