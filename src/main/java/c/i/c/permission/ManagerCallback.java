/*
 * Result of the all-files storage access request made through requestManagerPermission.
 */
package c.i.c.permission;

public interface ManagerCallback {
    void onGranted();

    void onRejected();
}
