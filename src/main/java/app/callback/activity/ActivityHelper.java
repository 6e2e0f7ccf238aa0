/*
 * Process-wide singleton that broadcasts an intent announcing that an activity launched, carrying
 * the sender's package name. getInstance returns the one instance, which owns an inner helper that
 * does the send. sendLaunchMessage returns early on a null helper, and the inner method returns
 * early on a null context.
 */
package app.callback.activity;

import android.content.Context;
import android.content.Intent;

import app.callback.CallbackRegistry;
import app.log.SdkLog;

public class ActivityHelper {
    public static final CallbackRegistry callbackRegistry = new CallbackRegistry();

    public InnerActivityHelper mInnerActivityHelper;
    public int launchTimeoutMs = 5000;

    /**
     * The JVM initializes this holder class once, on first access from getInstance, so the
     * instance is created lazily and only once.
     */
    public static final class SingletonHolder {
        public static final ActivityHelper INSTANCE = new ActivityHelper();
    }

    public static ActivityHelper getInstance() {
        return ActivityHelper.SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private ActivityHelper() {
        this.mInnerActivityHelper = new InnerActivityHelper();
    }

    public void sendLaunchMessage(Context context) {
        if (this.mInnerActivityHelper == null) {
            SdkLog.error("ActivityHelper", "sendActivityLaunchMsg | mInnerActivityHelper == null, so return.");
            return;
        }
        this.mInnerActivityHelper.sendLaunchBroadcast(context);
    }

    public static class InnerActivityHelper {
        private InnerActivityHelper() {
        }


        private void sendLaunchBroadcast(Context context) {
            if (context == null) {
                SdkLog.error("InnerActivityHelper", "sendInnerActivityLaunchMsg | context == null, so return.");
                return;
            }
            // 广播通知 Activity 已启动，并附带当前应用包名。
            Intent intent = new Intent("com.example.asyn.jump.activity.utils.MSG_ACTIVITY_LAUNCHER_SUCCESS");
            // The package name extra lets receivers tell which app sent the launch message.
            intent.putExtra("KEY_OBTAIN_PACKAGE_NAME", context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
