/*
 * Converts GregorianCalendar DAY_OF_WEEK values, which run from Sunday as 1 to Saturday as 7, into
 * a Monday-first scale from 1 to 7, so Sunday becomes 7 and Saturday 6; any other input maps to
 * -1.
 */
package app.time;

import java.util.GregorianCalendar;

public class CalendarWeekdayMapper implements WeekdayMapper {

    @Override
    public int map(int source) {
        switch (source) {
            case GregorianCalendar.SUNDAY:
                return 7;
            case GregorianCalendar.MONDAY:
                return 1;
            case GregorianCalendar.TUESDAY:
                return 2;
            case GregorianCalendar.WEDNESDAY:
                return 3;
            case GregorianCalendar.THURSDAY:
                return 4;
            case GregorianCalendar.FRIDAY:
                return 5;
            case GregorianCalendar.SATURDAY:
                return 6;
            default:
                return -1;
        }
    }
}
