/*
 * Reward video callbacks: completion, the reward outcome with its verification flag, amount, name
 * and status, plus close and skip.
 */
package ad.core;

import app.ad.events.AdEvents;

/**
 *  激励视频
 *
 */
public interface RewardListener extends AdListener3 {

    void onVideoComplete(AdEvents eventData);

    void onReward(AdEvents eventData, boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

    void onAdClose();

    void onSkippedVideo();

}
