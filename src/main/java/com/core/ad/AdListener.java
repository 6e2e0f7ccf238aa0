package com.core.ad;

import app.ad.events.AdEvents;

/**
 * Reward video events as RewardVideoActivity names them (ad.core.RewardListener under other
 * names; onSuccess: the ad is showing).
 */
public interface AdListener {
    void onStart();

    void onSuccess(AdEvents adEvents);

    void onError(AdEvents adEvents, String errCode, String errMsg);

    void onAdShow(AdEvents adEvents);

    void onAdClick(AdEvents adEvents);

    void onAdClose();

    void onSkippedVideo();

    void onVideoComplete(AdEvents adEvents);

    /**
     * All arguments are passed unchanged from ad.core's onReward.
     */
    void onRewardVerify(AdEvents adEvents, boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errMsg);
}
