/*
 * Matches timestamps from midnight of the current week's Monday up to the same moment yesterday
 * and formats them with its formatter; anything else goes to the next link. It runs after the
 * today and yesterday links, so in practice it catches the earlier days of this week.
 */
package app.time;

import java.util.GregorianCalendar;

//本周一零点到昨天此刻
public class ThisWeekLink extends FormatLinkBase {

    public GregorianCalendar calendar = new GregorianCalendar();
    public WeekdayMapper weekdayMapper = new CalendarWeekdayMapper();

    public ThisWeekLink() {

    }

    @Override
    public String format(long timestamp) {
        // The shared calendar is reset to now on each call, because the previous call left it
        // shifted back by several days.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int myYear = calendar.get(GregorianCalendar.YEAR);
        int myMonth = calendar.get(GregorianCalendar.MONTH) + 1;
        int myDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        int myWeekday = weekdayMapper.map(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        int myHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        int myMinute = calendar.get(GregorianCalendar.MINUTE);
        int mySecond = calendar.get(GregorianCalendar.SECOND);

        // On Monday, mapped to 1, there is no earlier day this week, so the timestamp passes
        // straight on; the mapper's -1 would land here too. next must be set, or this call throws
        // NullPointerException.
        if (myWeekday <= 1) {
            return next.format(timestamp);
        }

        //区间的结束时间: 昨天此刻
        calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
        myYear = calendar.get(GregorianCalendar.YEAR);
        myMonth = calendar.get(GregorianCalendar.MONTH) + 1;
        myDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        myWeekday = weekdayMapper.map(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        myHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        myMinute = calendar.get(GregorianCalendar.MINUTE);
        mySecond = calendar.get(GregorianCalendar.SECOND);
        // Example: now is Thursday 10:00, which maps to 4, so the end is Wednesday 10:00; the next
        // step goes back 3 - 1 = 2 days from Wednesday and then zeroes the hour, minute and
        // second, giving Monday 00:00:00 as the start.
        long maxTimestamp = calendar.getTimeInMillis();


        //区间的开始时间: 本周一零点
        calendar.add(GregorianCalendar.DAY_OF_MONTH, -(myWeekday - 1));
        myYear = calendar.get(GregorianCalendar.YEAR);
        myMonth = calendar.get(GregorianCalendar.MONTH) + 1;
        myDay = calendar.get(GregorianCalendar.DAY_OF_MONTH);
        myWeekday = weekdayMapper.map(calendar.get(GregorianCalendar.DAY_OF_WEEK));
        // Only the hour, minute and second are cleared; the date stays on Monday.
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
        calendar.set(GregorianCalendar.MINUTE, 0);
        calendar.set(GregorianCalendar.SECOND, 0);
        myHour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        myMinute = calendar.get(GregorianCalendar.MINUTE);
        mySecond = calendar.get(GregorianCalendar.SECOND);
        long minTimestamp = calendar.getTimeInMillis();

        // Both ends of the range are inclusive.
        if (timestamp >= minTimestamp && timestamp <= maxTimestamp) {
            return formatter == null ? "" : formatter.format(timestamp);
        }

        return next.format(timestamp);
    }
}
