/*
 * Sends the user to this app's page in system settings. If the settings screen cannot be started,
 * the error is logged and not thrown.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.log.SdkLog;

/**
 * Opens the app's own settings screen, where the user grants a permission once refused.
 */
public class PermissionUtils {
    public static void openPermissionSettings(Activity activity, int requestCode) {
        try {
            // The package: URI selects this app's own details page rather than a list of all apps.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable t) {
            SdkLog.error("PermissionUtils", "openPermissionSettings", t);
        }
    }

    /**
     * Opens the same settings screen under a second name.
     */
    public static void setResult(Activity activity, int requestCode) {
        openPermissionSettings(activity, requestCode);
    }
}
