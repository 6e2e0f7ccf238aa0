/*
 * Keeps one process-wide registry that maps a string tag to an Activity, so an Activity can be
 * looked up, closed, or closed along with all the others by its tag. getInstance lazily creates
 * the singleton that holds the map. putActivity registers an entry and isExist queries one.
 * removeActivity and clearAll call finish on an Activity before dropping its entry. An entry
 * leaves the map only through those two methods, so an Activity finished some other way stays
 * registered until its tag is removed.
 */
package app.activity;

import android.app.Activity;

import app.common.StringUtils;
import app.log.SdkLog;

import java.util.HashMap;
import java.util.Map;

/**
 * activity 跳转统一管理
 */
public class ActivityStack {

    public Map<String, Activity> activities = new HashMap<String, Activity>();

    public static ActivityStack instance;

    public static ActivityStack getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        SdkLog.debug("ActivityStack", "clearAll");
        for (Map.Entry<String, Activity> item : activities.entrySet()) {
            Activity tempActivity = item.getValue();
            if (tempActivity != null) {
                tempActivity.finish();
            }
        }
        // The map is cleared after the loop rather than inside it, so the entry set is never
        // modified while it is being iterated.
        activities.clear();
        SdkLog.debug("ActivityStack", "clearAll | size = " + activities.size());
    }

    public boolean isExist(String tag) {
        SdkLog.debug("ActivityStack", "isExist | tag = " + tag);
        if (StringUtils.isEmpty(tag)) {
            SdkLog.error("ActivityStack", "isExist | tag = null, so return.");
            return false;
        }
        Activity activity = activities.get(tag);
        return activity != null;
    }

    public void putActivity(String tag, Activity activity) {
        SdkLog.debug("ActivityStack", "putActivity | tag = " + tag);
        if (StringUtils.isEmpty(tag) || activity == null) {
            SdkLog.error("ActivityStack", "putActivity | tag is null or activity is null, so return.");
            return;
        }

        // A tag that is already present keeps its first Activity, and the new one is ignored
        // rather than replacing it. Registering the same tag twice therefore changes nothing.
        Activity findActivity = activities.get(tag);
        if (findActivity != null) {
            SdkLog.debug("ActivityStack", "putActivity | find already activity, so return, size = " + activities.size());
            return;
        }
        activities.put(tag, activity);
        SdkLog.debug("ActivityStack", "putActivity | size = " + activities.size());
    }

    public void removeActivity(String tag) {
        SdkLog.debug("ActivityStack", "removeActivity | tag = " + tag);
        if (StringUtils.isEmpty(tag)) {
            SdkLog.error("ActivityStack", "removeActivity | tag = null, so return.");
            return;
        }

        Activity activity = activities.get(tag);
        // An unknown tag finishes nothing and leaves the map unchanged, so calling this twice for
        // the same tag is harmless.
        if (activity != null) {
            activity.finish();
            activities.remove(tag);
        }
        SdkLog.debug("ActivityStack", "removeActivity | size = " + activities.size());
    }
}
