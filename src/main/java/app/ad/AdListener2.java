package app.ad;

import app.ad.events.AdEvents;

/**
 * Full-screen ad events as AdConfigHelper names them (ad.core.AdListener2 under other names).
 */
public interface AdListener2 {
    void onStart();

    /**
     * Sent when ad.core reports a completed video, not when the ad loads.
     */
    void onAdLoaded(AdEvents adEvents);

    void onAdFailed(AdEvents adEvents, String errCode, String errMsg);

    void onAdDisplayed(AdEvents adEvents);

    void onAdClose();

    void onSkippedVideo();
}
