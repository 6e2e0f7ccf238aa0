/*
 * Adapts ad.core.AdManager for this package. showRewardVideo passes the request's reward params to
 * loadRewardAd and relays each RewardListener event to the caller's AdListener under the
 * listener's own names. release destroys the shared ad.core manager.
 */
package com.core.ad;

import android.app.Activity;

import ad.core.RewardListener;
import app.ad.events.AdEvents;

/**
 * The reward video service under the name RewardVideoActivity uses: a view of ad.core.AdManager.
 */
public class AdManager {
    /**
     * Created once when the class loads, so getInstance never returns null.
     */
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** ad.core's loadRewardAd with the events renamed; the ad showing is the caller's success. */
    public void showRewardVideo(Activity activity, AdRequest request, AdListener listener) {
        ad.core.AdManager.getInstance().loadRewardAd(activity, request.params, new RewardListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onAdShow(AdEvents eventData) {
                // The ad appearing counts as success: onSuccess fires first, then onAdShow with
                // the same event data, so the listener hears both for one show.
                listener.onSuccess(eventData);
                listener.onAdShow(eventData);
            }

            @Override
            public void onAdClick(AdEvents eventData) {
                listener.onAdClick(eventData);
            }

            @Override
            public void onAdError(AdEvents eventData, String errorCode, String errorMsg) {
                listener.onError(eventData, errorCode, errorMsg);
            }

            @Override
            public void onVideoComplete(AdEvents eventData) {
                listener.onVideoComplete(eventData);
            }

            @Override
            public void onReward(AdEvents eventData, boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                // onReward reaches the listener as onRewardVerify, with the arguments in the same
                // order.
                listener.onRewardVerify(eventData, rewardVerify, rewardAmount, rewardName, code, msg);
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

    public void release() {
        // Destroys ad.core's shared manager itself, not just this adapter, so every other user of
        // it is affected too.
        ad.core.AdManager.getInstance().destroy();
    }
}
