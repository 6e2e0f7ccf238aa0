package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * ByteDance (CSJ/Pangle) ad SDK stand-in: the SDK and its ad service can't be had. Only the
 * members the app calls; it shows no real ad and delivers the SDK's callbacks in their order on
 * the main thread.
 */
public class CSJSplashAd {
    /** The SDK's close type when the splash count-down ends. */
    static final int CLOSE_COUNTDOWN_OVER = 2;
    private final View view;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(Context context) {
        view = new View(context);
    }

    /** An empty view: no real ad is drawn. */
    public View getSplashView() {
        return view;
    }

    /** Not a download ad. */
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** show, then close at the end of the count-down. */
    public void setSplashAdListener(SplashAdListener listener) {
        // Fires on setting the listener, unlike the SDK, which waits for display.
        TTAdSdk.MAIN.post(() -> {
            listener.onSplashAdShow(this);
            listener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
        });
    }
}
