/*
 * Loads a rewarded video through the TTAdSdk ad manager and keeps the loaded ad and a download
 * flag that the per-request listeners use. loadRewardAd calls the caller's onStart, records a pull
 * start on a fresh event set, and hands over a RewardVideoLoadListener. That listener later stores
 * the ad through setRewardVideoAd and shows it once the video is cached. The download listener
 * reads and writes the downloading flag, and destroy releases the stored ad's mediation manager.
 */
package ad.core.csj;

import android.app.Activity;

import ad.core.RewardListener;
import ad.core.RewardLoader;
import ad.core.RewardParams;
import app.ad.events.AdEventSource;
import app.ad.events.AdEvents;
import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CsjRewardVideoHelper implements RewardLoader {

    /**
     * Each load call takes a new AdEvents from this factory, so the event records belong to one
     * request, not to the helper.
     */
    public final AdEventSource trackerFactory = new EventDataFactory();

    /**
     * Null until the load listener stores a delivered ad; each later load replaces it.
     */
    public TTRewardVideoAd rewardVideoAd;

    /**
     * Set to true by RewardDownloadListener when a download turns active and back to false on
     * idle, so only the first active report after idle shows a toast.
     */
    public boolean downloading = false;

    @Override
    public void loadRewardAd(Activity activity, RewardParams params,
            RewardListener rewardListener) {
        // The native loader gets the application context, while the activity itself goes only to
        // the listener, which needs it to show the ad and toast.
        TTAdNative adNative = getAdManager().createAdNative(activity.getApplicationContext());
        String userId = params.getUserId();
        String rewardName = params.getRewardName();
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | codeId = " + userId + ", userId = " + rewardName);

        if (rewardListener != null) {
            rewardListener.onStart();
        }
        AdEvents events = trackerFactory.createRewardEvents();
        events.recordPullStart();
        // The request's code id comes from params.getUserId() and its user id from
        // getRewardName(); the callback carries this helper so it can store the loaded ad.
        adNative.loadRewardVideoAd(new AdSlot.Builder()
                        .setAdLoadType(TTAdLoadType.PRELOAD) //标注此次的广告请求用途为预加载
                        .setCodeId(userId)
                        .setUserID(rewardName)
                        .build(),
                new RewardVideoLoadListener(this, events, rewardListener,activity));
    }

    @Override
    public void destroy() {
        // When no ad was stored or the ad has no mediation manager, destroy does nothing.
        if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
            rewardVideoAd.getMediationManager().destroy();
        }
    }

    public TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public TTRewardVideoAd setRewardVideoAd(TTRewardVideoAd ad) {
        this.rewardVideoAd = ad;
        return ad;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean setDownloading(boolean downloading) {
        this.downloading = downloading;
        return downloading;
    }

    /**
     * Turns the SDK ad type into a log label, e.g. 1 gives "Playable激励视频, type = 1"; any value
     * outside 0 to 2 gets the unknown label.
     */
    public final String getRewardTypeText(int rewardVideoType) {
        String str;
        switch (rewardVideoType) {
            case 0:
                str = "普通激励视频, type = " + rewardVideoType;
                break;
            case 1:
                str = "Playable激励视频, type = " + rewardVideoType;
                break;
            case 2:
                str = "纯Playable, type = " + rewardVideoType;
                break;
            default:
                str = "未知类型, type = " + rewardVideoType;
                break;
        }

        return str;
    }

    public final TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
