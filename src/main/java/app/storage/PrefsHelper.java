/*
 * Static accessors for two values in the "QDY_PREFERENCE_v1" preference store: a DPI setting that
 * defaults to 300, and the most recently picked directory path, which has an empty default.
 */
package app.storage;

import android.content.Context;

import app.prefs.PreferenceHelper;

public class PrefsHelper {

    public static int getDpi(Context context) {
        return PreferenceHelper.get("QDY_PREFERENCE_v1").getInt("key_set_dpi", 300);
    }

    public static void setDpi(int dpi) {
        PreferenceHelper.get("QDY_PREFERENCE_v1").putInt("key_set_dpi", dpi);
    }

    public static String getLatestPickDirPath() {
        return PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_latest_pick_dir_path", "");
    }

    public static void setLatestPickDirPath(String path) {
        PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_latest_pick_dir_path", path);
    }

}
