package app.datastat.event;

import java.util.HashMap;
import java.util.Map;

/**
 * A statistics event: an id and the values set on it, handed to DataStatManager.eventObject.
 */
public class StatEvent {
    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    public StatEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(params);
    }

    protected void put(String key, Object value) {
        params.put(key, value);
    }
}
