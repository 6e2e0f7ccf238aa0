/*
 * Keeps one pending request code shared by runtime-permission and all-files-access requests, and
 * turns the platform results into callback calls. requestPermission asks only when some permission
 * is missing and otherwise grants at once. requestManagerPermission opens the system settings
 * screen on API 30 and above and treats older versions as granted. The host activity forwards its
 * results to onRequestPermissionsResult and onActivityResult, which act only when the code matches
 * the one stored last. Set the callbacks before requesting, since the immediate-grant paths call
 * them synchronously.
 */
package c.i.c.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.log.SdkLog;

public class PermissionHelperImpl implements PermissionHelper {

    public boolean managerGranted;
    public boolean permissionGranted;
    /**
     * Set once the settings screen has been launched and never cleared here, so later calls on API
     * 30 and above return early without any callback.
     */
    public boolean managerRequested;
    /**
     * Shared by both request kinds. Example: requestPermission with code 1 followed by
     * requestManagerPermission with code 2 means a late result with code 1 is ignored.
     */
    public int requestCode;
    public RequestCallback callback;
    public ManagerCallback managerCallback;

    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        if (code == requestCode) {
            SdkLog.debug("PermissionHelper", "resultMgrExternalPermission | requestCode = " + code);
            if (Build.VERSION.SDK_INT >= 30) {
                if (Environment.isExternalStorageManager()) {
                    SdkLog.debug("PermissionHelper", "resultMgrExternalPermission | permission be granted.");
                    managerGranted = true;
                    if (managerCallback != null) {
                        managerCallback.onGranted();
                    }
                } else {
                    SdkLog.debug("PermissionHelper", "resultMgrExternalPermission | permission be reject.");
                    managerGranted = false;
                    if (managerCallback != null) {
                        managerCallback.onRejected();
                    }
                }
            }
        }
    }

    @Override
    public void requestPermission(Activity activity, String[] permissions, int code) {
        SdkLog.debug("PermissionHelper", "requestPermission | requestCode = " + code);

        // Reset before the check so a stale grant from an earlier request does not remain.
        permissionGranted = false;
        requestCode = code;
        if (!checkPermissions(activity, permissions)) {
            SdkLog.debug("PermissionHelper", "requestPermission | checkPermission result is false.");
            // The answer arrives later through onRequestPermissionsResult with this same code.
            ActivityCompat.requestPermissions(activity, permissions, code);
        } else {
            SdkLog.debug("PermissionHelper", "requestPermission | checkPermission result is true.");
            permissionGranted = true;
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    @Override
    public void requestManagerPermission(Activity activity, int code) {
        SdkLog.debug("PermissionHelper", "requestMgrExternalPermission | requestCode = " + code);

        managerGranted = false;
        requestCode = code;
        // Environment.isExternalStorageManager and the all-files access settings action exist only
        // from API 30.
        if (Build.VERSION.SDK_INT >= 30) {
            if (managerRequested) {
                SdkLog.debug("PermissionHelper", "requestMgrExternalPermission | mIsAlreadyReqMgr = true, so return.");
                return;
            }

            if (Environment.isExternalStorageManager()) {
                SdkLog.debug("PermissionHelper", "requestMgrExternalPermission | checkPermission result is true.");
                managerGranted = true;
                if (managerCallback != null) {
                    managerCallback.onGranted();
                }
            } else {
                SdkLog.debug("PermissionHelper", "requestMgrExternalPermission | checkPermission result is false.");
                managerGranted = false;
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The package URI opens the settings page for this app specifically.
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, code);
                    managerRequested = true;
                } catch (Throwable throwable) {
                    SdkLog.error("PermissionHelper", "requestMgrExternalPermission", throwable);
                }
            }
        } else {
            SdkLog.debug("PermissionHelper", "requestMgrExternalPermission | Build.VERSION.SDK_INT < 30, checkPermission result is true.");
            managerGranted = true;
            if (managerCallback != null) {
                managerCallback.onGranted();
            }
        }
    }

    @Override
    public boolean hasManagerPermission(Context context) {
        // Below API 30 this counts as granted; the context argument is not used.
        return Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() : true;
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        // Before API 23 permissions are granted at install time, so none need checking.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        try {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            if (SdkLog.isEnabled()) {
                e.printStackTrace();
            }
            // An exception while checking is treated as granted.
            return true;
        }
    }

    @Override
    public void setManagerCallback(ManagerCallback callback) {
        managerCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int code, String[] permissions, int[] grantResults) {
        if (code == requestCode) {
            SdkLog.debug("PermissionHelper", "resultPermission | requestCode = " + code);
            boolean result = true;
            // Non-short-circuit & checks every index. Example: grantResults {GRANTED, DENIED}
            // gives true, then false, so onRejected runs. Empty arrays leave result true, so
            // onGranted runs.
            for (int index = 0; index < permissions.length; index++) {
                result = result & (grantResults[index] == PackageManager.PERMISSION_GRANTED);
            }
            if (result) {
                SdkLog.debug("PermissionHelper", "resultPermission | permission be granted.");
                permissionGranted = true;
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                SdkLog.debug("PermissionHelper", "resultPermission | permission be reject.");
                permissionGranted = false;
                if (callback != null) {
                    callback.onRejected();
                }
            }
        }

    }

    /**
     * Null or empty input counts as granted; otherwise every permission must be granted for the
     * result to be true.
     */
    public final boolean checkPermissions(Context context, String[] permissions) {
        SdkLog.debug("PermissionHelper", "checkPermissions | ");

        if (permissions == null || permissions.length == 0) {
            SdkLog.debug("PermissionHelper", "checkPermissions | neededPermissions is null or length ==0");
            return true;
        }
        boolean result = true;

        for (String permission : permissions) {
            result = result & (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED);
        }
        return result;

    }

    @Override
    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }
}
