/*
 * Strategy for the weekday numbering that the week-based links compare; CalendarWeekdayMapper is
 * the implementation they create.
 */
package app.time;

public interface WeekdayMapper {

    //把一周的日转换成1~7
    int map(int source);
}
