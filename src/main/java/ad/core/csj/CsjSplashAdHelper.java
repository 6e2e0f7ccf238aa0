/*
 * Starts a splash ad load through the TTAdSdk manager and keeps the loaded ad on the helper.
 * loadSplashAd reads the code id and image size from the request, calls the listener's onStart and
 * records a pull start on a fresh event set. It then passes in a SplashLoadListener that carries
 * the container and activity needed for rendering. When the SDK reports load success, the listener
 * stores the CSJSplashAd through setSplashAd.
 */
package ad.core.csj;

import android.app.Activity;
import android.view.ViewGroup;

import ad.core.AdSplashRequest;
import ad.core.SplashAdListener;
import ad.core.SplashLoader;
import app.ad.events.AdEventSource;
import app.ad.events.AdEvents;
import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class CsjSplashAdHelper implements SplashLoader {

    public final AdEventSource trackerFactory = new EventDataFactory();

    /**
     * Null until onSplashLoadSuccess stores an ad; each new load overwrites it.
     */
    public CSJSplashAd splashAd;

    @Override
    public void loadSplashAd(Activity activity,
            ViewGroup viewGroup,
            AdSplashRequest splashRequest, SplashAdListener splashListener) {
        SdkLog.d("CsjSplashAdHelperImpl", "loadSplashAd | start");
        String codeId = splashRequest.getCodeId();
        int viewWidth = splashRequest.getWidth();
        int viewHeight = splashRequest.getHeight();
        SdkLog.d("CsjSplashAdHelperImpl", "loadSplashAd | codeId = " + codeId + ", viewWidth = " + viewWidth + ", viewHeight = " + viewHeight);

        if (splashListener != null) {
            splashListener.onStart();
        }
        TTAdNative adNative = getAdManager().createAdNative(activity.getApplicationContext());
        // The request's width and height become the accepted image size, so the SDK is asked for
        // creative matching those dimensions.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(viewWidth, viewHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD) //标注此次的广告请求用途为预加载
                .build();
        //加载超时时间，单位毫秒
        int timeoutMs = 5000;
        AdEvents events = trackerFactory.createSplashEvents();
        events.recordPullStart();
        // The 5000 ms timeout bounds the load; the end log runs right away because results arrive
        // later through the listener.
        adNative.loadSplashAd(adSlot, new SplashLoadListener(this, events, splashListener, viewGroup, activity), timeoutMs);
        SdkLog.d("CsjSplashAdHelperImpl", "loadSplashAd | end");
    }

    public CSJSplashAd setSplashAd(CSJSplashAd csjSplashAd) {
        this.splashAd = csjSplashAd;
        return this.splashAd;
    }

    public final TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
