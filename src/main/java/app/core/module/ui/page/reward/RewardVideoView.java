package app.core.module.ui.page.reward;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.ad.AdConfigInfo;
import com.ixrovan.qdy.business.http.ad.UserSeeAdInfo;
import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo;

/**
 * The earn-coins screen as RewardVideoPresenter drives it; every call comes on the main thread.
 */
public interface RewardVideoView {
    BaseActivity getActivity();

    /**
     * errorCode may be null, as when no global config is loaded yet.
     */
    void onLoadFailed(String errorCode, String errorMessage);

    /** Either may be null: no user info when not signed in or its request failed. */
    void onAdInfoLoaded(GlobalConfigInfo globalConfigInfo, UserSeeAdInfo userSeeAdInfo);

    void onPlayTimesOver();

    /**
     * Called at the start of every play attempt, before any check.
     */
    void showRewardLoading();

    /**
     * Called once the reward video's ad config arrives; the view plays the video from here.
     */
    void onRewardVideoReady(AdConfigInfo adPositionInfo, GlobalConfigInfo globalInfo);

    void onNoRewardVideoAd();
}
