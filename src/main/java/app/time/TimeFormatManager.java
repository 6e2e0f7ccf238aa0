/*
 * Builds a five-link chain of today, yesterday, earlier this week, seven or more days old, and
 * fallback, gives each link its own formatter, and formats a timestamp by entering at the today
 * link. Each link either formats the timestamp or hands it to the next one. getInstance lazily
 * creates one shared manager.
 */
package app.time;

public final class TimeFormatManager implements TimeTextFormatter {

    public static TimeTextFormatter instance;

    public FormatLink todayLink;
    public FormatLink yesterdayLink;
    public FormatLink thisWeekLink;
    public FormatLink weekBoundaryLink;
    public FormatLink fallbackLink;

    public TimeFormatManager() {
        //今天, 昨天
        this.todayLink = new TodayLink();
        this.yesterdayLink = new YesterdayLink();
        //一周内
        this.thisWeekLink = new ThisWeekLink();
        //一周外
        this.weekBoundaryLink = new WeekBoundaryLink();
        //兜底数据
        this.fallbackLink = new FallbackFormatLink();

        this.todayLink.setFormatter(new TodayFormatter());
        this.yesterdayLink.setFormatter(new YesterdayFormatter());
        this.thisWeekLink.setFormatter(new WeekdayFormatter());
        this.weekBoundaryLink.setFormatter(new ChineseDateTimeFormatter());
        this.fallbackLink.setFormatter(new DateTimeFormatter());

        // Order matters: each link tests only its own range, so today and yesterday must come
        // before the week range. The fallback link gets no next because it never forwards.
        this.todayLink.setNext(this.yesterdayLink);
        this.yesterdayLink.setNext(this.thisWeekLink);
        this.thisWeekLink.setNext(this.weekBoundaryLink);
        this.weekBoundaryLink.setNext(this.fallbackLink);
    }

    public static TimeTextFormatter getInstance() {
        if (instance == null) {
            synchronized (TimeFormatManager.class) {
                // The second check inside the class lock stops a thread that waited on the lock
                // from building a second manager.
                if (instance == null) {
                    instance = new TimeFormatManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String format(long timestamp) {
        return todayLink.format(timestamp);
    }

}
