/*
 * Wraps an AdConfigCallback so each event is re-posted to the main-thread handler. It is delivered
 * only if, when it runs, the Activity is non-null and not finishing and a callback was given.
 * Events posted from any thread come out on the main thread in posting order; an event that finds
 * the Activity finishing is dropped and nothing replaces it.
 */
package app.biz.ad;

import android.app.Activity;

import app.thread.MainHandler;

import com.ixrovan.qdy.business.http.ad.AdConfigInfo;

public class AdCallbackMainThread implements AdConfigCallback {


    private Activity activity;
    private AdConfigCallback callback;

    public AdCallbackMainThread(Activity activity, AdConfigCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStart(String adType) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The checks run when the Runnable executes, not when it is posted. An Activity
                // that finishes in between gets no callback.
                if (activity != null && !activity.isFinishing() && callback != null) {
                    callback.onStart(adType);
                }
            }
        });
    }

    @Override
    public void onSuccess(final String adType, final AdConfigInfo adConfigInfo, final String timestamp) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && callback != null) {
                    callback.onSuccess(adType, adConfigInfo, timestamp);
                }
            }
        });
    }

    @Override
    public void onFailed(final String adType, final String errCode, final String errMsg) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && callback != null) {
                    callback.onFailed(adType, errCode, errMsg);
                }
            }
        });
    }
}
