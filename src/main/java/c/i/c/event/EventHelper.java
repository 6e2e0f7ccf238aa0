/*
 * Process-wide publish/subscribe hub keyed by action strings. Callers register EventCallback
 * listeners per action. postEvent hands the work to the injected Executor, which stores the value
 * in the action's entry. handleEvent then delivers that value to each listener twice, once
 * directly on the worker thread and once posted to the main looper. The map and each entry's
 * callback list are shared state guarded by the instance lock, while delivery runs on copies taken
 * outside it. setExecutor must be called before any event is sent.
 */
package c.i.c.event;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.common.StringUtils;
import app.log.SdkLog;
import app.thread.NamedRunnable;

@SuppressLint("StaticFieldLeak")
public class EventHelper implements EventManager {

    /**
     * Must be set through setExecutor before sendEvent or postEvent, which use it without a null
     * check.
     */
    public Executor executor;
    /**
     * One entry per action holding its listeners and the last posted value; every read or change
     * of the map or a list happens under the instance lock.
     */
    public final Map<String, EventEntry> callbackMap;
    public final Handler mainHandler;
    public static EventHelper instance;

    public static class EventEntry {
        public List<EventCallback> callbacks;
        /**
         * The main-thread runnable reads this field when it runs, so it sees whatever value was
         * stored last by then, not necessarily the one that triggered it.
         */
        public Object value;

        public EventEntry() {
            callbacks = new ArrayList<>();
        }

        public List<EventCallback> getCallbacks() {
            return callbacks;
        }
    }

    public EventHelper() {
        mainHandler = new Handler(Looper.getMainLooper());
        callbackMap = new HashMap<>();
    }

    /**
     * Returns the instance without creating it, so it is null until getInstance has run once.
     */
    public static EventHelper peekInstance() {
        return instance;
    }

    public static EventHelper getInstance() {
        if (instance == null) {
            synchronized (EventHelper.class) {
                if (instance == null) {
                    instance = new EventHelper();
                }
            }
        }
        return instance;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void addCallback(final String action, EventCallback callback) {
        if (callback == null) {
            SdkLog.error("SmartEventHelper", "addSmartEventCallback | smartEventCallback is null, so return");
            return;
        }
        EventEntry entry = callbackMap.get(action);
        if (entry == null) {
            entry = new EventEntry();
            callbackMap.put(action, entry);
        }
        List<EventCallback> smartEventCallbackList = entry.callbacks;
        if (smartEventCallbackList.contains(callback)) {
            SdkLog.error("SmartEventHelper", "addSmartEventCallback | smartEventCallback is already contain, so return");
            return;
        }
        entry.getCallbacks().add(callback);
        SdkLog.debug("SmartEventHelper", "addSmartEventCallback | mSmartEventCallbackMap size = " + callbackMap.size()
                + ", smartEventCallbackList size = " + entry.getCallbacks().size());
    }

    @Override
    public void sendEvent(String action) {
        // Posts a null value, which overwrites any value stored earlier for the action.
        postEvent(action, null);
    }


    @Override
    public synchronized void removeCallback(String key, EventCallback callback) {
        if (callback == null) {
            SdkLog.error("SmartEventHelper", "removeSmartEventCallback | smartEventCallback is null, so return");
            return;
        }
        EventEntry entry = callbackMap.get(key);
        if (entry != null && entry.getCallbacks().contains(callback)) {
            entry.getCallbacks().remove(callback);
            SdkLog.debug("SmartEventHelper", "removeSmartEventCallback | mSmartEventCallbackMap size = " + callbackMap.size()
                    + ", smartEventCallbackList size = " + entry.getCallbacks().size());
            return;
        }
        SdkLog.error("SmartEventHelper", "removeSmartEventCallback | smartEventCallbackList is null or not contain, so return");
    }

    public final void handleEvent(String action) {
        SdkLog.error("SmartEventHelper", "handleEvent | action = " + action);
        List<Map.Entry<String, EventEntry>> entries;
        synchronized (this) {
            if (StringUtils.isEmpty(action)) {
                SdkLog.error("SmartEventHelper", "handleEvent | action is null, so return.");
                return;
            } else if (callbackMap.size() <= 0) {
                SdkLog.error("SmartEventHelper", "handleEvent | mSmartEventCallbacks size is 0, so return.");
                return;
            } else if (!callbackMap.containsKey(action)) {
                SdkLog.error("SmartEventHelper", "handleEvent | mSmartEventCallbackMap is not contain action, so return.");
                return;
            }
            // Snapshot of the entries so listeners run outside the lock and concurrent add or
            // remove calls cannot disturb the iteration.
            entries = new ArrayList<>(callbackMap.entrySet());
        }

        for (Map.Entry<String, EventEntry> entry : entries) {
            String key = entry.getKey();
            List<EventCallback> smartEventCallbackList;
            synchronized (this) {
                // Copying the list under the lock lets callbacks register or unregister during
                // delivery without a ConcurrentModificationException.
                smartEventCallbackList = new ArrayList<>(entry.getValue().callbacks);
            }
            if (action.equals(key)) {
                // Deliver on the calling thread first, then again on the main thread
                for (final EventCallback callback : smartEventCallbackList) {
                    // Runs on the thread calling handleEvent; if a callback throws, the remaining
                    // callbacks and their main-thread posts are skipped.
                    callback.onEvent(action, entry.getValue().value);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onEventMainThread(action, entry.getValue().value);
                        }
                    });
                }
                // Map keys are unique, so the first match is the only one.
                break;
            }
        }
    }

    /**
     * The entry is created even when nobody listens, so the value is kept. Example: postEvent("a",
     * 5) with no listeners stores 5 under "a", and handleEvent passes its checks but delivers
     * nothing. A callback added later gets nothing until the next post.
     */
    public final void postEvent(final String action, final Object value) {
        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                synchronized (EventHelper.this) {
                    if (!callbackMap.containsKey(action)) {
                        callbackMap.put(action, new EventEntry());
                    }
                    callbackMap.get(action).value = value;
                }
                handleEvent(action);
            }
        }, "[handleSendEvent]"));
    }
}
