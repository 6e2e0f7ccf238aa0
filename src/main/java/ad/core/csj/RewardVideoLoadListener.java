/*
 * Receives the load result of one rewarded video request and holds the per-request state that the
 * interaction and download listeners read: the helper, the events, the caller's listener and the
 * activity. When the ad loads, it is stored on the helper and given both child listeners. When its
 * video is cached, the stored ad is shown at once and the caller is told it showed. A load error
 * records a failed pull and passes the numeric code on as text.
 */
package ad.core.csj;

import android.app.Activity;

import ad.core.RewardListener;
import app.ad.events.AdEvents;
import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频监听器
 */
class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    /**
     * Needed both for showing the ad and for the download toast.
     */
    public final Activity activity;

    public final CsjRewardVideoHelper helper;

    public final AdEvents events;

    public final RewardListener rewardListener;

    public RewardVideoLoadListener(CsjRewardVideoHelper helper, AdEvents events,
            RewardListener rewardListener, Activity activity) {
        this.helper = helper;
        this.events = events;
        this.rewardListener = rewardListener;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        SdkLog.e("CsjRewardVideoHelperImpl", "loadRewardVideo | onError: code = " + code + ", message = " + message);
        events.recordPullFailed();
        if (rewardListener != null) {
            // The integer code is passed as its decimal string, e.g. code 3 is sent as "3".
            rewardListener.onAdError(events, String.valueOf(code), message);
        }
    }

    //视频资源缓存到本地的回调，缓存完成后直接展示广告
    @Override
    public void onRewardVideoCached() {
        SdkLog.e("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoCached");
        events.recordPullSuccess();
        // The ad is read from the helper, not from this call, so it is present only if
        // onRewardVideoAdLoad ran first; otherwise the caller gets an error instead of a show.
        if (helper.getRewardVideoAd() != null) {
            //该方法直接展示广告
            helper.getRewardVideoAd()
                    .showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                            "demoapp_reward_video");

            if (rewardListener != null) {
                rewardListener.onAdShow(events);
            }
        } else {
            if (rewardListener != null) {
                rewardListener.onAdError(events, "no cached video ad", "no cached video ad");
            }
        }
    }

    //视频广告加载完成的回调
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        SdkLog.e("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, ad = " + ad);
        // The type text is used only in the log.
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onRewardVideoAdLoad, rewardVideoType = " + helper.getRewardTypeText(
                ad.getRewardVideoAdType()));
        // The ad must be stored first because the next lines read it back from the helper to
        // attach the listeners.
        helper.setRewardVideoAd(ad);

        //设置广告的互动监听回调
        helper.getRewardVideoAd().setRewardAdInteractionListener(new RewardInteractionListener(this));

        //设置下载的监听
        helper.getRewardVideoAd().setDownloadListener(new RewardDownloadListener(this));
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

    }

}
