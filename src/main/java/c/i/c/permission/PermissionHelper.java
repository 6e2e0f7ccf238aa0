/*
 * Contract for requesting runtime permissions and all-files storage access, with outcomes reported
 * through RequestCallback and ManagerCallback. The host activity must pass its onActivityResult
 * and onRequestPermissionsResult calls here, because results reach the helper only through them.
 */
package c.i.c.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PermissionHelper {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void requestPermission(Activity activity, String[] permissions, int requestCode);

    void requestManagerPermission(Activity activity, int requestCode);

    boolean hasManagerPermission(Context context);

    boolean hasPermission(Context context, String permission);

    void setManagerCallback(ManagerCallback callback);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void setCallback(RequestCallback callback);
}
