package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * ByteDance (CSJ/Pangle) ad SDK stand-in: the SDK and its ad service can't be had. Only the
 * members the app calls; it shows no real ad and delivers the SDK's callbacks in their order on
 * the main thread.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    /** Mediation isn't used (useMediation(false)), so there is no mediation manager. */
    public interface MediationManager {
        void destroy();
    }

    /** 0: an ordinary reward video. */
    public int getRewardVideoAdType() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Dropped here; the SDK reports a download ad's progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public MediationManager getMediationManager() {
        return null;
    }

    /** show, video complete, reward verified, reward arrived, close. */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        TTAdSdk.MAIN.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 0, "", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
                listener.onAdClose();
            }
        });
    }
}
