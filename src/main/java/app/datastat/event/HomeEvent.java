/*
 * The home screen statistics event. getEventName and getEventParams expose the event id and the
 * toMap result under other names.
 */
package app.datastat.event;

public class HomeEvent extends StatEvent {
    public HomeEvent() {
        super("home");
    }

    public void setActionType(Object actionType) {
        put("actionType", actionType);
    }

    public void setTabName(Object tabName) {
        put("tabName", tabName);
    }

    public String getEventName() {
        return getEventId();
    }

    public java.util.Map<String, Object> getEventParams() {
        return toMap();
    }
}
