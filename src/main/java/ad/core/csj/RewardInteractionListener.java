/*
 * Forwards playback events of a shown rewarded video to the caller's RewardListener. It reads the
 * events and the listener through the RewardVideoLoadListener that created it, so every callback
 * shares the state of one load request. Clicks, completion, reward verification and skips are
 * recorded on the events before forwarding. Show is only logged, and close and video error are
 * passed on without recording. Recording still happens when no caller listener was given; only the
 * forwarding is skipped.
 */
package ad.core.csj;

import android.os.Bundle;

import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 广告互动监听器
 */
class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    public final RewardVideoLoadListener loadListener;

    public RewardInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, onAdShow");
        //广告展示
    }

    @Override
    public void onAdVideoBarClick() {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, onAdVideoBarClick");
        // 广告被点击
        loadListener.events.recordAdClicked();
        // The click is recorded first, so the events handed to the caller already include it.
        if (loadListener.rewardListener != null) {
            loadListener.rewardListener.onAdClick(loadListener.events);
        }
    }

    @Override
    public void onAdClose() {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, onAdClose");
        if (loadListener.rewardListener != null) {
            loadListener.rewardListener.onAdClose();
        }
    }

    //视频播放完成回调
    @Override
    public void onVideoComplete() {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, onVideoComplete");
        loadListener.events.recordVideoComplete();
        if (loadListener.rewardListener != null) {
            loadListener.rewardListener.onVideoComplete(loadListener.events);
        }
    }

    @Override
    public void onVideoError() {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, onVideoError");
        // 视频播放故障
        if (loadListener.rewardListener != null) {
            // A playback failure reuses onAdError with the same fixed text for code and message,
            // and records nothing on the events first.
            loadListener.rewardListener.onAdError(loadListener.events, "video error", "video error");
        }
    }

    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        String logString = "verify = " + rewardVerify + ", amount = " + rewardAmount + ", name = " + rewardName +
                ", errorCode = " + errorCode + ", errorMsg = " + errorMsg;
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVerify, logString = " + logString);
        // The verify flag is stored as its string form, "true" or "false"; amount, name and error
        // details go only to the listener.
        loadListener.events.recordRewardVerify(String.valueOf(rewardVerify));
        if (loadListener.rewardListener != null) {
            loadListener.rewardListener.onReward(loadListener.events, rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
        }
    }

    @Override
    public void onSkippedVideo() {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, onSkippedVideo");
        loadListener.events.recordSkip();
        if (loadListener.rewardListener != null) {
            // The caller is told of a skip twice, first as a play end and then as the skip itself,
            // in that order.
            loadListener.rewardListener.onAdPlayEnd(loadListener.events);
            loadListener.rewardListener.onSkippedVideo();
        }
    }

    /**
     * Left empty, so the arrival notice is neither recorded nor forwarded.
     */
    @Override
    public void onRewardArrived(boolean b, int i, Bundle bundle) {

    }
}
