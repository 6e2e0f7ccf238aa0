/*
 * Holds one process-wide partial wake lock. init creates the shared instance from the Application,
 * and callers then lock and unlock it through getInstance, which returns null until init has run.
 */
package app.util3;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while something plays or records: lock on start, unlock on stop.
 */
public class WakeLockHelper {
    private static WakeLockHelper instance;

    private final PowerManager.WakeLock wakeLock;

    /**
     * Synchronized so that concurrent first calls create only one instance; any later call is
     * ignored.
     */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new WakeLockHelper(application);
        }
    }

    public static WakeLockHelper getInstance() {
        return instance;
    }

    public WakeLockHelper(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "qdy:play");
        // The lock is not reference counted, and lock checks isHeld, so any number of lock calls
        // are undone by a single unlock.
        wakeLock.setReferenceCounted(false);
    }

    public void lock() {
        if (!wakeLock.isHeld()) {
            // Acquired with no timeout, so the lock stays held until unlock is called.
            wakeLock.acquire();
        }
    }

    public void unlock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
