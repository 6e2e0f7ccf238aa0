/*
 * Receives a named event and its value; EventHelper calls onEvent on its worker thread and
 * onEventMainThread through the main looper.
 */
package c.i.c.event;

public interface EventCallback {
    void onEvent(String msg, Object value);

    void onEventMainThread(String msg, Object value);
}
