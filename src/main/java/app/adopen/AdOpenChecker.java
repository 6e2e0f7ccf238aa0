package app.adopen;

import app.prefs.PreferenceHelper;

public class AdOpenChecker {
    /**
     * The global config stores the server's ad flag under key_ad_open; "0" means ads are on.
     */
    public static boolean isAdOpen() {
        // A missing key reads as "", so ads count as off until the server flag is stored.
        return "0".equals(PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_ad_open", ""));
    }
}
