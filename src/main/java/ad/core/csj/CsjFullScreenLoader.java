/*
 * Loads a full-screen video ad through TTAdSdk and shows it once the SDK reports the video cached.
 * loadFullScreenAd calls onStart, records a pull start on a fresh event record, builds an AdSlot
 * from the request and gives the SDK a FullScreenLoadListener. That listener stores the loaded ad
 * on this loader, records the pull outcome, and attaches a FullScreenInteractionListener that
 * forwards click, close, completion and skip to the caller with the same event record. The ad
 * field is shared by every load through one loader, so a newer load replaces the ad that an older
 * load's cache callback would show.
 */
package ad.core.csj;

import android.app.Activity;

import ad.core.AdListener2;
import ad.core.AdRequest;
import ad.core.FullScreenLoader;

import app.ad.events.AdEventSource;
import app.ad.events.AdEvents;
import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class CsjFullScreenLoader implements FullScreenLoader {
    private final AdEventSource eventFactory;
    /**
     * Set by the most recent load callback and read again when the cache callback fires; null
     * until the first load returns.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public CsjFullScreenLoader() {
        this.eventFactory = new EventDataFactory();
    }

    @Override
    public void loadFullScreenAd(Activity activity, AdRequest request, AdListener2 listener) {
        // Uses the global SDK manager, so TTAdSdk must already be started, which CsjAdProvider
        // checks before calling; activity must be non-null for getApplicationContext.
        TTAdManager ttAdManager = getAdManager();

        //创建TTAdNative对象
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        // The request is read here, so a null request fails before onStart or any other callback.
        final String codeId = request.getCodeId();
        final int expressViewAcceptedWidth = request.getWidth();
        final int expressViewAcceptedHeight = request.getHeight();
        final boolean isLand = request.isLandscape();

        SdkLog.debug("CsjFullScreenHelperImpl", "loadFullScreenVideoAd | codeId = " + codeId +
                ", expressViewAcceptedWidth = " + expressViewAcceptedWidth + ", expressViewAcceptedHeight = " + expressViewAcceptedHeight +
                ", isLand = " + isLand);

        // onStart fires before the SDK request is made, so it reaches the caller even when the
        // load later fails.
        if (listener != null) {
            listener.onStart();
        }

        //对广告的操作行为事件
        AdEvents eventData = eventFactory.getPullEvents();
        //请求广告开始
        eventData.recordPullStart();

        // 创建广告请求参数AdSlot，横屏为2，竖屏为1
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight)
                .setSupportDeepLink(true)
                .setOrientation(isLand ? 2 : 1)
                .build();

        //加载全屏视频广告，请求到广告后回调FullScreenVideoAdListener
        ttAdNative.loadFullScreenVideoAd(slot, new FullScreenLoadListener(this, eventData, listener, activity));
    }

    /**
     * Fetches the SDK manager on every load rather than keeping it in a field.
     */
    private TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Static nested class holding what one load needs; it reaches the loader's ad field through
     * the loader reference instead of an implicit outer instance.
     */
    private static class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

        private final CsjFullScreenLoader loader;
        private final AdEvents eventData;
        private final AdListener2 listener;

        /**
         * Kept so showFullScreenVideoAd can use it once caching completes.
         */
        private final Activity activity;

        FullScreenLoadListener(CsjFullScreenLoader loader, AdEvents eventData, AdListener2 listener, Activity activity) {
            this.loader = loader;
            this.eventData = eventData;
            this.listener = listener;
            this.activity = activity;
        }

        /**
         * Load failure records a failed pull and passes the numeric code as text, so code 40
         * reaches the caller as "40".
         */
        @Override
        public void onError(int code, String message) {
            SdkLog.error("CsjFullScreenHelperImpl", "loadFullScreenVideoAd | onError: code = " + code + ", message = " + message);

            //请求失败上报
            eventData.recordPullFailed();

            if (listener != null) {
                listener.onAdError(eventData, String.valueOf(code), message);
            }
        }

        /**
         * The ad is stored on the loader before the null check, so a null ad also clears whatever
         * ad an earlier load left there.
         */
        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            SdkLog.error("CsjFullScreenHelperImpl", "loadFullScreenVideoAd | onNativeExpressAdLoad");
            loader.fullScreenAd = ad;

            if (loader.fullScreenAd != null) {

                //请求成功上报
                eventData.recordPullSuccess();

                //设置全屏广告交互监听事件
                loader.fullScreenAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
            } else {
                // Code and message are the same text here, and no failed pull is recorded, unlike
                // the SDK error path above.
                if (listener != null) {
                    listener.onAdError(eventData, "no cached video ad", "no cached video ad");
                }
            }
        }

        /**
         * This overload does nothing; the ad is shown only by the no-argument
         * onFullScreenVideoCached below.
         */
        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

        }

        /**
         * Shows the stored ad once caching ends; if the stored ad is null nothing is shown and the
         * caller gets no further callback.
         */
        @Override
        public void onFullScreenVideoCached() {
            //广告缓存完成后展示
            if (loader.fullScreenAd != null) {
                loader.fullScreenAd.showFullScreenVideoAd(
                        activity,
                        TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                        null);
            }
        }

        /**
         * Created per loaded ad; it reads the event record and caller listener from its load
         * listener, so every callback for one load reports on the same record.
         */
        private static class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

            private final FullScreenLoadListener loadListener;

            FullScreenInteractionListener(FullScreenLoadListener loadListener) {
                this.loadListener = loadListener;
            }

            @Override
            public void onAdShow() {

            }

            /**
             * Records the click on the event record before notifying, so the caller receives the
             * record with the click already counted.
             */
            @Override
            public void onAdVideoBarClick() {
                //广告点击
                loadListener.eventData.recordAdClicked();

                if (loadListener.listener != null) {
                    loadListener.listener.onAdClick(loadListener.eventData);
                }
            }

            /**
             * Close, completion and skip forward without touching the event record; the click is
             * the only interaction recorded here.
             */
            @Override
            public void onAdClose() {
                if (loadListener.listener != null) {
                    loadListener.listener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                //播放完成，通知监听器
                if (loadListener.listener != null) {
                    loadListener.listener.onVideoComplete(loadListener.eventData);
                }
            }

            @Override
            public void onSkippedVideo() {
                if (loadListener.listener != null) {
                    loadListener.listener.onSkippedVideo();
                }
            }
        }
    }
}
