package app.ad;

import app.ad.events.AdEvents;

import android.app.Activity;

/**
 * The ad service under the name AdConfigHelper uses: a view of ad.core.AdManager.
 */
public class AdManager {
    /**
     * One shared instance; the class holds no state of its own.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** Loads and shows a full-screen ad: ad.core's loadFullScreenAd with the events renamed. */
    public void showAd(Activity activity, AdRequest request, AdListener2 listener) {
        // Each call starts a new ad.core load with a fresh listener. Clicks are dropped, and the
        // other five events pass straight through to the listener under the names used here.
        ad.core.AdManager.getInstance().loadFullScreenAd(activity, request.request, new ad.core.AdListener2() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onAdShow(AdEvents eventData) {
                listener.onAdDisplayed(eventData);
            }

            @Override
            public void onAdClick(AdEvents eventData) {
            }

            @Override
            public void onAdError(AdEvents eventData, String errorCode, String errorMsg) {
                listener.onAdFailed(eventData, errorCode, errorMsg);
            }

            // ad.core reports no load of its own: the events that record the load come with the
            // played video.
            @Override
            public void onVideoComplete(AdEvents eventData) {
                listener.onAdLoaded(eventData);
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
            }
        });
    }
}
