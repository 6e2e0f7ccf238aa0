/*
 * Re-posts each GlobalConfigCallback event to the main-thread handler. The event is forwarded only
 * if, when it runs, the Activity is non-null and not finishing and a callback was given. It
 * mirrors AdCallbackMainThread for the global config flow, so the wrapped callback always runs on
 * the main thread.
 */
package app.biz.ad;

import android.app.Activity;

import app.thread.MainHandler;

import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo;

public class GlobalConfigCallbackMainThread implements GlobalConfigCallback{

    private Activity activity;
    private GlobalConfigCallback callback;

    public GlobalConfigCallbackMainThread(Activity activity, GlobalConfigCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && callback != null) {
                    callback.onStart();
                }
            }
        });
    }

    @Override
    public void onSuccess(final GlobalConfigInfo globalConfigInfo, final String timestamp) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && callback != null) {
                    callback.onSuccess(globalConfigInfo, timestamp);
                }
            }
        });
    }

    @Override
    public void onFailed(final String errCode, final String errMsg) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // A failure is dropped just like a success once the Activity has finished, so the
                // wrapped callback may get no final event at all.
                if (activity != null && !activity.isFinishing() && callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });
    }
}
