/*
 * init creates the single instance, config turns delivery on, and login and logout set the user
 * attached to each event. Events sent before config are dropped.
 */
package app.datastat;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import app.log.SdkLog;
import stat.StatService;

/**
 * Statistics facade: once configured, each event is logged with the signed-in user and handed to
 * the statistics service (stubs/stat/StatService).
 */
public class DataStatManager {
    private static final String TAG = "DataStatManager";
    private static DataStatManager instance;

    private final Application application;
    private boolean ready;
    private String loginType;
    private String userCode;

    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new DataStatManager(application);
        }
    }

    /**
     * Null until init has run.
     */
    public static DataStatManager getInstance() {
        return instance;
    }

    public DataStatManager(Application application) {
        this.application = application;
    }

    public void preInit() {
        SdkLog.debug(TAG, "preInit | " + application.getPackageName());
    }

    public void config() {
        ready = true;
    }

    public synchronized void login(String type, String userCode) {
        this.loginType = type;
        this.userCode = userCode;
    }

    public synchronized void logout() {
        loginType = null;
        userCode = null;
    }

    public synchronized void eventObject(String eventId, Map<String, Object> params) {
        // Before config, or with a null id, the event is silently ignored.
        if (!ready || eventId == null) {
            return;
        }
        // The params are copied into a new map, and the four fixed keys are written afterwards, so
        // they replace any caller values with the same names.
        Map<String, Object> event = new HashMap<>();
        if (params != null) event.putAll(params);
        event.put("eventId", eventId);
        // userCode and loginType are stored as null values while signed out.
        event.put("userCode", userCode);
        event.put("loginType", loginType);
        event.put("time", System.currentTimeMillis());
        SdkLog.debug(TAG, "eventObject | " + event);
        StatService.onEvent(event);
    }

    /**
     * Another name for eventObject.
     */
    public void report(String eventName, Map<String, Object> params) {
        eventObject(eventName, params);
    }
}
