/*
 * Drives the earn-coins screen in two stages. refreshAdState fetches the global config, then the
 * user's view counts, and caches both. playRewardVideo uses those cached values either to refuse
 * at the daily limit or to fetch the reward video's ad config. Results come back through callbacks
 * wrapped for the view's activity, and cancel stops whichever of the three requests were started.
 */
package app.core.module.ui.page.reward;

import app.biz.ad.AdCallbackMainThread;
import app.biz.ad.AdConfigCallback;
import app.biz.ad.AdConfigHelper;
import app.biz.ad.GlobalConfigCallback;
import app.biz.ad.GlobalConfigCallbackMainThread;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.ad.AdConfigInfo;
import com.ixrovan.qdy.business.http.ad.QueryUserSeeAdInfoHttpHelperImpl;
import com.ixrovan.qdy.business.http.ad.UserSeeAdInfo;
import com.ixrovan.qdy.business.http.ad.UserSeeAdInfoResponse;
import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo;
import com.ixrovan.qdy.business.http.globalconfig.IAdConfigConstant;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.userttsinfo.UserTtsInfoParams;

/**
 * Earn coins: loads the reward per view and the user's views today, and before a video checks
 * the daily limit and fetches the reward video's ad config.
 */
public class RewardVideoPresenter {
    /**
     * The address handed to the view-count request.
     */
    private static final String API_QUERY_USER_SEE_AD_INFO = "https://api.service.example:8080/qdy_api/query_user_see_ad_info";
    private final RewardVideoView view;
    /**
     * Null until refreshAdState succeeds; playRewardVideo refuses to continue while it is null.
     */
    private GlobalConfigInfo globalConfigInfo;
    /**
     * Null when signed out or when the count request failed. In that case playRewardVideo skips
     * the limit check.
     */
    private UserSeeAdInfo userSeeAdInfo;
    /**
     * Each request field keeps the latest helper of its kind, used only by cancel; a later call
     * replaces the earlier one.
     */
    private BaseHttpHelper<?, ?> globalRequest;
    private BaseHttpHelper<?, ?> seeAdInfoRequest;
    private BaseHttpHelper<?, ?> adConfigRequest;

    public RewardVideoPresenter(RewardVideoView view) {
        this.view = view;
    }

    /** Global config first, then (signed in) the user's view counts. */
    public void refreshAdState() {
        globalRequest = AdConfigHelper.getInstance().requestGlobalConfig(new GlobalConfigCallbackMainThread(view.getActivity(), new GlobalConfigCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GlobalConfigInfo info, String timestamp) {
                globalConfigInfo = info;
                // The counts are loaded only after the config arrives, so onAdInfoLoaded receives
                // the config that was just fetched.
                loadUserSeeAdInfo();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                // A config failure ends the refresh here, with no count request and no
                // onAdInfoLoaded.
                view.onLoadFailed(errCode, errMsg);
            }
        }));
    }

    private void loadUserSeeAdInfo() {
        UserInfo user = UserInfoManager.getUserInfo();
        // When signed out, the config is reported alone and any counts from an earlier user are
        // cleared.
        if (user == null) {
            userSeeAdInfo = null;
            view.onAdInfoLoaded(globalConfigInfo, null);
            return;
        }
        UserTtsInfoParams params = new UserTtsInfoParams();
        params.setUserId(user.getUserId());
        QueryUserSeeAdInfoHttpHelperImpl helper = new QueryUserSeeAdInfoHttpHelperImpl();
        seeAdInfoRequest = helper;
        helper.request(API_QUERY_USER_SEE_AD_INFO, params, new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserTtsInfoParams, UserSeeAdInfoResponse>() {
            @Override
            public void onStart(UserTtsInfoParams input) {
            }

            @Override
            public void onSuccess(UserSeeAdInfoResponse response) {
                // A null response is treated as no data, the same as a failure.
                userSeeAdInfo = response == null ? null : response.getData();
                view.onAdInfoLoaded(globalConfigInfo, userSeeAdInfo);
            }

            @Override
            public void onFailed(String code, String message) {
                userSeeAdInfo = null;
                view.onAdInfoLoaded(globalConfigInfo, null);
            }
        }));
    }

    /** Stops at the daily limit; else the reward video's ad config makes the video ready. */
    public void playRewardVideo() {
        // The loading state is shown first, so each outcome below has to replace it.
        view.showRewardLoading();
        if (globalConfigInfo == null) {
            view.onLoadFailed(null, "global config not loaded");
            return;
        }
        // For example, 5 views today with a limit of 5 stops here with onPlayTimesOver, while 4 of
        // 5 goes on to the ad config.
        if (userSeeAdInfo != null && userSeeAdInfo.getDailySeeTimes() >= userSeeAdInfo.getDailyMaxSeeTimes()) {
            view.onPlayTimesOver();
            return;
        }
        adConfigRequest = AdConfigHelper.getInstance().requestAdConfig(IAdConfigConstant.AD_TYPE_REWARD_VIDEO,
                new AdCallbackMainThread(view.getActivity(), new AdConfigCallback() {
                    @Override
                    public void onStart(String adType) {
                    }

                    @Override
                    public void onSuccess(String adType, AdConfigInfo adConfigInfo, String timestamp) {
                        view.onRewardVideoReady(adConfigInfo, globalConfigInfo);
                    }

                    @Override
                    public void onFailed(String adType, String errCode, String errMsg) {
                        // Any ad config failure is shown as no ad available, and the error code
                        // and message are dropped.
                        view.onNoRewardVideoAd();
                    }
                }));
    }

    public void cancel() {
        // Fields that were never set are null and are skipped.
        for (BaseHttpHelper<?, ?> request : new BaseHttpHelper<?, ?>[]{globalRequest, seeAdInfoRequest, adConfigRequest}) {
            if (request != null) {
                request.cancel();
            }
        }
    }
}
