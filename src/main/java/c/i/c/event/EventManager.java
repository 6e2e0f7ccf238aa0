/*
 * Contract for adding and removing per-key callbacks and sending a key's event without a value.
 */
package c.i.c.event;

public interface EventManager {

    void addCallback(String key, EventCallback callback);

    void sendEvent(String key);

    void removeCallback(String key, EventCallback callback);

}
