/*
 * Decides whether to show a full-screen ad and fetches ad configuration over HTTP.
 * showFullScreenAd first asks requestGlobalConfig for the global config, which that method also
 * stores in preferences. If the config's open flag equals "0", it may refresh the logged-in user
 * and stop for a VIP. Otherwise it asks requestAdConfig for ad type "4" and shows the returned ad
 * sized from the screen width, reporting ad events to DataStatManager. BizManagerImpl.init must
 * have run before an ad config response can succeed.
 */
package app.biz.ad;

import android.app.Activity;
import android.view.ViewGroup;

import ad.core.AdRequest2;
import app.ad.AdListener2;
import app.ad.AdManager;
import app.ad.AdRequest;
import app.ad.events.AdEvents;
import app.biz.BizManagerImpl;
import app.datastat.DataStatManager;
import app.image.DensityUtils;
import app.log.SdkLog;
import app.prefs.PreferenceHelper;
import app.util2.AppUtils;
import app.common.StringUtils;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.ad.AdConfigInfo;
import com.ixrovan.qdy.business.http.ad.QueryAdConfigHttpHelperImpl;
import com.ixrovan.qdy.business.http.ad.QueryAdConfigParams;
import com.ixrovan.qdy.business.http.ad.QueryAdConfigResponse;
import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo;
import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigResponse;
import com.ixrovan.qdy.business.http.globalconfig.QueryGlobalConfigInfoHttpHelperImpl;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.userinfo.UserInfoHttpHelperImpl;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Apart from its lazily created singleton it keeps no state; each request builds a new HTTP helper
 * and returns it.
 */
public class AdConfigHelper {

    private static final String TAG = "AdConfigHelper";

    private static final String API_QUERY_AD_CONFIG = "https://api.service.example:8080/qdy_api/query_ad_config";
    private static final String API_QUERY_GLOBAL_CONFIG = "https://api.service.example:8080/qdy_api/query_global_config";
    private static final String API_USER_INFO = "https://api.service.example:8080/qdy_api/user_detail";

    /**
     * Ad type sent to the ad config API by the full-screen path.
     */
    private static final String POS_CODE_FULL_SCREEN = "4";
    /**
     * Local error code used when a response arrives but lacks the needed data, as opposed to the
     * code and message passed through from a failed request.
     */
    private static final String LOCAL_ERR_RETURN_DATA_NULL = "-1";

    /**
     * Keys in the QDY_PREFERENCE_v1 store for the ad switch and ad delay from the latest
     * successful global config response.
     */
    private static final String KEY_AD_OPEN = "key_ad_open";
    private static final String KEY_AD_DELAY = "key_ad_delay";

    private static AdConfigHelper instance;

    /**
     * Lazily creates the single helper with double-checked locking; the helper holds no
     * per-request fields, so callers share only constants.
     */
    public static AdConfigHelper getInstance() {
        if (instance == null) {
            synchronized (AdConfigHelper.class) {
                if (instance == null) {
                    instance = new AdConfigHelper();
                }
            }
        }

        return instance;
    }

    public void showBannerAd(Activity activity, ViewGroup adContainer) {
    }

    /**
     * Nothing is shown, and the caller gets no callback, when the global config request fails, the
     * switch is not "0", the user counts as VIP, or the ad config request fails.
     */
    public void showFullScreenAd(Activity activity) {
        requestGlobalConfig(new GlobalConfigCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GlobalConfigInfo globalConfigInfo, String timestamp) {
                // Only the exact string "0" lets the flow continue; any other value, including
                // null, goes to the else branch.
                if ("0".equals(globalConfigInfo.getAdIsOpen())) {
                    UserInfo userInfo = UserInfoManager.getUserInfo();
                    // With no cached user the VIP check is skipped and the flow goes straight to
                    // the ad request.
                    if (userInfo != null) {
                        // refresh the cached user info before checking the vip status
                        BaseHttpHelper<UserInfoParams, LoginResponse> userInfoHttpHelper = new UserInfoHttpHelperImpl();
                        UserInfoParams params = new UserInfoParams();
                        params.setUserId(userInfo.getUserId());
                        params.setCurPageIndex(1);
                        userInfoHttpHelper.syncRequest(API_USER_INFO, params, new TaskCallback<UserInfoParams, LoginResponse>() {
                            @Override
                            public void onStart(UserInfoParams param) {

                            }

                            @Override
                            public void onSuccess(LoginResponse loginResponse) {
                                UserInfoManager.saveUserInfo(loginResponse.getData());
                            }

                            // If the refresh fails, the previously cached user stays in place and
                            // is what the VIP check below sees.
                            @Override
                            public void onFailed(String errCode, String errMsg) {
                            }
                        });
                        // Read again after the refresh so that any user saved by onSuccess above
                        // is the one checked.
                        UserInfo currentUser = UserInfoManager.getUserInfo();
                        // The timestamp tested here comes from the global config response, not
                        // from the ad config response the inner callback gets later.
                        if (isVip(timestamp, currentUser.getVipExpirationTime())) {
                            SdkLog.debug(TAG, "showFullScreenAd | user is vip, so return.");
                            return;
                        }
                    }
                    requestAdConfig(POS_CODE_FULL_SCREEN, new AdConfigCallback() {
                        @Override
                        public void onStart(String adType) {

                        }

                        @Override
                        public void onSuccess(String adType, AdConfigInfo adConfigInfo, String timestamp) {
                            // Size example: a 1080 px wide screen gives 918 px width and 1377 px
                            // height (1.5 times the width), each converted by DensityUtils.pxToDp.
                            // The ad code was checked non-empty in requestAdConfig.
                            AdManager.getInstance().showAd(activity, new AdRequest.AdRequestBuilder()
                                    .setAutoPlay(false)
                                    .setWidth(DensityUtils.pxToDp(AppUtils.getScreenWidth(activity) * 0.85))
                                    .setHeight(DensityUtils.pxToDp(AppUtils.getScreenWidth(activity) * 0.85 * 1.5))
                                    .setAdCode(adConfigInfo.getAdCode()).build(), new AdListener2() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onAdLoaded(AdEvents adEvents) {
                                    // Loaded, failed and displayed events each pass the event's ad
                                    // id and parameters to DataStatManager; a null event is not
                                    // reported.
                                    if (adEvents != null) {
                                        DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
                                    }
                                }

                                @Override
                                public void onAdFailed(AdEvents adEvents, String errCode, String errMsg) {
                                    if (adEvents != null) {
                                        DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
                                    }
                                }

                                @Override
                                public void onAdDisplayed(AdEvents adEvents) {
                                    if (adEvents != null) {
                                        DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
                                    }
                                }

                                @Override
                                public void onAdClose() {

                                }

                                @Override
                                public void onSkippedVideo() {

                                }
                            });
                        }

                        // A failed ad config request ends the flow with nothing shown and no
                        // retry.
                        @Override
                        public void onFailed(String adType, String errCode, String errMsg) {

                        }
                    });

                } else {
                    SdkLog.error(TAG, "showFullScreenAd | ad is close, so return.");
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {

            }
        });
    }

    /**
     * Returns true only when the expiration time is positive and strictly later than the parsed
     * timestamp, compared as epoch milliseconds from Date.getTime().
     */
    private boolean isVip(String timestamp, long vipExpirationTime) {
        if (vipExpirationTime <= 0) {
            SdkLog.debug(TAG, "isVip | this user is never buy vip, so return");
            return false;
        }
        // The timestamp must match yyyy-MM-dd HH:mm:ss and is read in the device's default time
        // zone. A new formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads.
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        try {
            Date date = simpleDateFormat.parse(timestamp);
            // Example: if the timestamp parses to T ms, an expiration of T+1 gives true, while T
            // or less gives false.
            if (date.getTime() < vipExpirationTime) {
                return true;
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "isVip", e);
        }
        return false;
    }

    /**
     * Sends one ad config query for the given ad type and reports through the callback, which may
     * be null; returns the HTTP helper it created.
     */
    public QueryAdConfigHttpHelperImpl requestAdConfig(final String adType, final AdConfigCallback callback) {
        SdkLog.debug(TAG, "reqAdConfig | adType = " + adType);
        QueryAdConfigHttpHelperImpl queryAdConfigHttpHelper = new QueryAdConfigHttpHelperImpl();
        QueryAdConfigParams params = new QueryAdConfigParams();
        params.setAdType(adType);
        queryAdConfigHttpHelper.request(API_QUERY_AD_CONFIG, params, new TaskCallback<QueryAdConfigParams, QueryAdConfigResponse>() {
            @Override
            public void onStart(QueryAdConfigParams param) {
                if (callback != null) {
                    callback.onStart(adType);
                }
            }

            @Override
            public void onSuccess(QueryAdConfigResponse adConfigResponse) {
                SdkLog.debug(TAG, "reqAdConfig | onSuccess.");
                // A null response, a null list and an empty list all become onFailed with the
                // local error code.
                if (adConfigResponse != null && adConfigResponse.getAdConfigInfoList() != null && (adConfigResponse.getAdConfigInfoList().size() > 0)) {
                    SdkLog.debug(TAG, "reqAdConfig | onSuccess, update ad config success.");
                    // Only the first entry is used; any further entries are ignored.
                    AdConfigInfo adConfigInfo = adConfigResponse.getAdConfigInfoList().get(0);
                    // The app id is needed for the SDK init below and the ad code is what
                    // showFullScreenAd requests, so either one empty ends in onFailed.
                    if (adConfigInfo == null || StringUtils.isEmpty(adConfigInfo.getAppId()) || StringUtils.isEmpty(adConfigInfo.getAdCode())) {
                        SdkLog.error(TAG, "reqAdConfig | adConfigInfo content is null, so return.");
                        if (callback != null) {
                            callback.onFailed(adType, LOCAL_ERR_RETURN_DATA_NULL, "response is empty.");
                        }
                        return;
                    }
                    // The config carries the ad SDK's app id: the SDK starts (again) with it before
                    // any ad of this config loads.
                    ad.core.AdManager.getInstance().init(new AdRequest2.AdRequestBuilder(BizManagerImpl.getInstance().getApplication())
                            .setAppId(adConfigInfo.getAppId()).build(), null);
                    // Success is reported only after the SDK init call has returned, and carries
                    // the response's timestamp.
                    if (callback != null) {
                        callback.onSuccess(adType, adConfigInfo, adConfigResponse.getTimestamp());
                    }

                } else {
                    if (callback != null) {
                        callback.onFailed(adType, LOCAL_ERR_RETURN_DATA_NULL, "response is empty.");
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Request failures pass the helper's code and message through unchanged.
                SdkLog.debug(TAG, "reqAdConfig | onFailed, update ad config failed, code = " + code + ", msg = " + msg);
                if (callback != null) {
                    callback.onFailed(adType, code, msg);
                }
            }
        });

        return queryAdConfigHttpHelper;
    }

    /**
     * Fetches the global config with empty base parameters; the callback may be null.
     */
    public QueryGlobalConfigInfoHttpHelperImpl requestGlobalConfig(final GlobalConfigCallback callback) {
        QueryGlobalConfigInfoHttpHelperImpl queryGlobalConfigInfoHttpHelper = new QueryGlobalConfigInfoHttpHelperImpl();
        queryGlobalConfigInfoHttpHelper.request(API_QUERY_GLOBAL_CONFIG, new BaseParams(), new TaskCallback<BaseParams, GlobalConfigResponse>() {
            @Override
            public void onStart(BaseParams param) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(GlobalConfigResponse globalConfigResponse) {
                SdkLog.debug(TAG, "reqGlobalConfig | onSuccess.");
                if (globalConfigResponse != null && globalConfigResponse.getGlobalConfigInfo() != null) {
                    SdkLog.debug(TAG, "reqGlobalConfig | onSuccess, update ad is open success.");
                    // The switch and delay are stored before calling back, so the preferences hold
                    // the latest successful values even with a null callback. Failed or empty
                    // responses leave them unchanged.
                    PreferenceHelper.get("QDY_PREFERENCE_v1").putString(KEY_AD_OPEN, globalConfigResponse.getGlobalConfigInfo().getAdIsOpen());
                    PreferenceHelper.get("QDY_PREFERENCE_v1").putInt(KEY_AD_DELAY, globalConfigResponse.getGlobalConfigInfo().getAdDelayTime());
                    if (callback != null) {
                        callback.onSuccess(globalConfigResponse.getGlobalConfigInfo(), globalConfigResponse.getTimestamp());
                    }
                } else {
                    // A response without config info is reported as a failure with the local error
                    // code.
                    if (callback != null) {
                        callback.onFailed(LOCAL_ERR_RETURN_DATA_NULL, "response is empty");
                    }
                }
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                SdkLog.debug(TAG, "reqGlobalConfig | onFailed, update ad is open failed, code = " + errCode + ", msg = " + errMsg);
                if (callback != null) {
                    callback.onFailed(errCode, errMsg);
                }
            }
        });

        return queryGlobalConfigInfoHttpHelper;
    }
}
