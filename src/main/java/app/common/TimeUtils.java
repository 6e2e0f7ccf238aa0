/*
 * Wall-clock helpers returning the current time as milliseconds or as a calendar in the default
 * time zone.
 */
package app.common;

import java.util.GregorianCalendar;

public final class TimeUtils {

    public static GregorianCalendar newCalendar() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

}
