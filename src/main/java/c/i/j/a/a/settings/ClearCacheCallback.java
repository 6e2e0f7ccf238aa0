/*
 * Told when a cache clear begins and when it has finished.
 */
package c.i.j.a.a.settings;

public interface ClearCacheCallback {
    void onClearStart();
    void onClearDone();
}
