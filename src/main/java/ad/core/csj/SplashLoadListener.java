/*
 * Receives the outcome of one splash load and places the rendered ad into the caller's container.
 * Load success only stores the ad on the helper. Render success checks the ad, the container and
 * the activity, replaces the container's views with the splash view and reports the show. It then
 * attaches the interaction listener and, when the interaction type is 4, the download listener.
 * Both failure callbacks record a failed pull and call onAdError and then onFinish.
 */
package ad.core.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.core.SplashAdListener;
import app.ad.events.AdEvents;
import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * 广告加载监听器
 */
class SplashLoadListener implements TTAdNative.CSJSplashAdListener {

    public final CsjSplashAdHelper helper;

    public final AdEvents events;

    /**
     * May be null; render success then reports an error instead of showing the ad.
     */
    public final ViewGroup container;

    public final SplashAdListener splashListener;

    public final Activity activity;

    public SplashLoadListener(CsjSplashAdHelper helper, AdEvents events,
            SplashAdListener splashListener, ViewGroup container, Activity activity) {
        this.helper = helper;
        this.events = events;
        this.splashListener = splashListener;
        this.container = container;
        this.activity = activity;
    }


    //加载失败的回调
    @Override
    public void onSplashLoadFail(CSJAdError error) {
        events.recordPullFailed();
        SdkLog.d("CsjSplashAdHelperImpl", "onSplashLoadFail | onError, code = " + error.getCode() + ", message = " + error.getMsg());
        if (splashListener != null) {
            // The code is passed as its decimal string, and onFinish follows the error so the
            // caller sees an end to the failed request.
            splashListener.onAdError(events, String.valueOf(error.getCode()), error.getMsg());
            splashListener.onFinish();
        }
    }

    //开屏广告加载成功，保存广告对象
    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Only stores the ad; nothing is displayed until render success.
        helper.setSplashAd(csjSplashAd);
    }

    //渲染失败的回调
    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
        events.recordPullFailed();
        SdkLog.d("CsjSplashAdHelperImpl", "CSJSplashAd | onError, code = " + error.getCode() + ", message = " + error.getMsg());
        if (splashListener != null) {
            splashListener.onAdError(events, String.valueOf(error.getCode()), error.getMsg());
            splashListener.onFinish();
        }
    }

    //开屏广告渲染成功的回调
    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        SdkLog.d("CsjSplashAdHelperImpl", "onSplashRenderSuccess | onSplashAdLoad, csjSplashAd = " + csjSplashAd);
        // A null ad ends the request with an error and finish before any pull success is recorded.
        if (csjSplashAd == null) {
            SdkLog.d("CsjSplashAdHelperImpl", "onSplashRenderSuccess | because csjSplashAd is null, so return.");
            if (splashListener != null) {
                splashListener.onAdError(events, "csjSplashAd is null", "csjSplashAd is null");
                splashListener.onFinish();
            }
            return;
        }

        // Counted as a successful pull even if the container check below then fails.
        events.recordPullSuccess();

        View splashView = csjSplashAd.getSplashView();
        //把SplashView 添加到ViewGroup中
        if (container == null || activity.isFinishing()) {
            if (splashListener != null) {
                splashListener.onAdError(events, "viewGroup == null or activity is finish",
                        "viewGroup == null or activity is finish");
                splashListener.onFinish();
            }
        } else {
            // Old children are removed first so the splash view is the only view left in the
            // container.
            container.removeAllViews();
            container.addView(splashView);

            if (splashListener != null) {
                splashListener.onAdShow(events);
            }

            //设置SplashView的交互监听器
            csjSplashAd.setSplashAdListener(new SplashInteractionListener(this));
            //下载类广告才设置下载监听
            if (csjSplashAd.getInteractionType() == 4) {
                // Each such ad gets its own SplashDownloadListener, so the one-time toast applies
                // per ad.
                csjSplashAd.setDownloadListener(new SplashDownloadListener(this));
            }
        }
    }
}
