/*
 * Outcome of a runtime permission request made through PermissionHelper.requestPermission.
 */
package c.i.c.permission;

public interface RequestCallback {

    void onGranted();

    void onRejected();

}
