/*
 * Forwards a broadcast to a launch listener only when the intent's package-name extra and its
 * action match the values held in the public fields, which whoever creates the receiver must set
 * first. onReceive runs its checks in order: null inputs, then package, then action, then
 * listener. It logs and returns at the first one that fails, so onSuccess fires only when all of
 * them pass.
 */
package com.ixrovan.asyn.jumpactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callback.activity.ActivityLaunchListener;
import app.log.SdkLog;

public class ActivityReceiver extends BroadcastReceiver {
    public String obtainPackageName;
    public ActivityLaunchListener activityListener;
    public String actionName;


    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null || intent == null) {
            SdkLog.error("ActivityReceiver","onReceive | context == null or intent == null, so return.");
            return;
        }

        String pkgName = intent.getStringExtra("KEY_OBTAIN_PACKAGE_NAME");
        String action = intent.getAction();

        // A missing extra gives a null pkgName, and the comparison is made on the stored field, so
        // a missing extra counts as a mismatch.
        if(!this.obtainPackageName.equals(pkgName)) {
            SdkLog.error("ActivityReceiver","onReceive | mObtainPackageName = " + obtainPackageName
                    + ", pkgName = " + pkgName + ", pkg is not equal, so return");
            return;
        }

        if(!this.actionName.equals(action)) {
            SdkLog.error("ActivityReceiver","onReceive | mActionName = " + actionName
                    + ", action = " + action + ", action is not equal, so return");
            return;
        }

        if(this.activityListener == null) {
            SdkLog.error("ActivityReceiver","onReceive | mActivityListener == null, so return.");
            return;
        }

        this.activityListener.onSuccess();
    }
}
