/*
 * Handles clicks and closes of a displayed splash ad, records them on the request's events and
 * passes them to the caller's splash listener. It reaches the events and the listener through the
 * SplashLoadListener that attached it after rendering.
 */
package ad.core.csj;

import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏广告互动监听器
 */
class SplashInteractionListener implements CSJSplashAd.SplashAdListener {

    public final SplashLoadListener loadListener;

    public SplashInteractionListener(SplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    //开屏广告展示
    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
    }

    //开屏广告点击
    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        SdkLog.d("CsjSplashAdHelperImpl", "onSplashAdClick | onAdClicked, csjSplashAd = " + csjSplashAd);
        // The click is recorded before the caller is told, so the events passed along already
        // include it.
        loadListener.events.recordAdClicked();
        if (loadListener.splashListener != null) {
            loadListener.splashListener.onAdClick(loadListener.events);
        }
    }

    //开屏广告关闭
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        SdkLog.d("CsjSplashAdHelperImpl", "onSplashAdClose | csjSplashAd = " + csjSplashAd + ", i = " + closeType);
        // Every close, whatever its closeType, is recorded as a skip and then reported as a play
        // end followed by finish, in that order.
        loadListener.events.recordSkip();
        if (loadListener.splashListener != null) {
            loadListener.splashListener.onAdPlayEnd(loadListener.events);
            loadListener.splashListener.onFinish();
        }
    }
}
