/*
 * Backs AdProvider with the TTAdSdk advertising SDK. init starts a timeout timer, registers a
 * config built from the request's app id and debug flag with a privacy controller that turns off
 * several data sources, then starts the SDK; the start callback cancels the timer and reports
 * success or failure. Each load method first checks that the SDK started successfully and, if not,
 * reports onAdError without loading; otherwise it hands the request to the matching loader built
 * in the constructor. Loads therefore depend on init having finished successfully before they are
 * called.
 */
package ad.core.csj;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ad.core.AdListener;
import ad.core.AdListener2;
import ad.core.AdPlugin;
import ad.core.AdProvider;
import ad.core.AdRequest;
import ad.core.AdRequest2;
import ad.core.AdSplashRequest;
import ad.core.FullScreenHelper;
import ad.core.FullScreenLoader;
import ad.core.RewardListener;
import ad.core.RewardLoader;
import ad.core.RewardParams;
import ad.core.SplashAdListener;
import ad.core.SplashLoader;

import app.image.SimpleTimer;
import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Csj广告辅助类
 *
 */
public class CsjAdProvider implements AdProvider {

    //加载splash广告
    private final SplashLoader splashLoader;

    //加载激励视屏广告
    private final RewardLoader rewardLoader;

    private final AdPlugin plugin;

    private final FullScreenHelper helper;

    //加载全屏视频广告
    private final FullScreenLoader fullScreenLoader;

    // 初始化超时计时器
    private final SimpleTimer timeoutHandler = new SimpleTimer();

    /**
     * Each provider builds its own loaders and helpers, so loader state such as the last loaded
     * full-screen ad belongs to this instance; AdManager creates a single provider.
     */
    public CsjAdProvider() {
        this.splashLoader = new CsjSplashAdHelper();
        this.rewardLoader = new CsjRewardVideoHelper();
        this.plugin = new CsjPlugin();
        this.helper = new CsjFullScreenHelper();
        this.fullScreenLoader = new CsjFullScreenLoader();
    }

    @Override
    public void loadFullScreenAd(Activity activity, AdRequest request, AdListener2 listener) {
        // Before a successful start the call returns after logging and reports onAdError, with no
        // events since no load began.
        if (!TTAdSdk.isInitSuccess()) {
            SdkLog.error("CsjAdHelperImpl", "loadFullScreenVideoAd | csj ad sdk init fail, so return.");
            if (listener != null) {
                listener.onAdError(null, "csj ad sdk init fail", "csj ad sdk init fail");
            }
            return;
        }
        // From here the loader owns the callbacks; the listener may be null, and the loader checks
        // it before each call.
        fullScreenLoader.loadFullScreenAd(activity, request, listener);
    }

    @Override
    public void loadRewardAd(Activity activity, RewardParams params, RewardListener listener) {
        // Same guard: a reward request made before init has succeeded is reported as an error.
        if (!TTAdSdk.isInitSuccess()) {
            SdkLog.error("CsjAdHelperImpl", "loadRewardVideo | csj ad sdk init fail, so return.");
            if (listener != null) {
                listener.onAdError(null, "csj ad sdk init fail", "csj ad sdk init fail");
            }
            return;
        }

        // Delegates to the reward helper created in the constructor, passing the listener through
        // unchanged.
        rewardLoader.loadRewardAd(activity, params, listener);
    }

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, AdSplashRequest request, SplashAdListener listener) {
        // Same guard for splash: the container is left untouched, and the listener gets onAdError
        // then onFinish, as on a failed load.
        if (!TTAdSdk.isInitSuccess()) {
            SdkLog.error("CsjAdHelperImpl", "loadSplashAd | csj ad sdk init fail, so return.");
            if (listener != null) {
                listener.onAdError(null, "csj ad sdk init fail", "csj ad sdk init fail");
                listener.onFinish();
            }
            return;
        }

        // The splash helper receives the container and listener exactly as given.
        splashLoader.loadSplashAd(activity, container, request, listener);
    }

    @Override
    public void init(AdRequest2 request2, AdListener listener) {
        // The timer starts before TTAdSdk.init, so the 5000 limit covers both init and start; if
        // neither start callback cancels it first, the listener gets onTimeout.
        timeoutHandler.start(5000, new SimpleTimer.TimerListener() {
            @Override
            public void onTrigger() {
                SdkLog.error("CsjAdHelperImpl", "init | init csj ad sdk timeout");
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });

        // SDK回调成功或失败后取消超时计时器
        TTAdSdk.init(request2.getContext(), buildConfig(request2));
        // Called after init, which registers the config that start uses; the outcome arrives
        // asynchronously through this callback.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Cancels the timeout before notifying, so a success that arrives in time does not
                // also produce onTimeout.
                timeoutHandler.cancel();
                SdkLog.debug("CsjAdHelperImpl", "init | init csj ad sdk success.");
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void fail(int code, String msg) {
                // Failure also cancels the timer; the SDK code and message go only to the log, and
                // onFail carries no details to the listener.
                timeoutHandler.cancel();
                SdkLog.error("CsjAdHelperImpl", "init | init csj ad sdk fail, code = " + code + ", msg = " + msg);

                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Teardown is delegated to the reward helper's destroy.
        rewardLoader.destroy();
    }

    //传递应用的配置参数
    private static TTAdConfig buildConfig(AdRequest2 request2) {
        // Builds a new config on every init, so request2 must be non-null; the app id and debug
        // flag come from the request, and every other option is a fixed value.
        return new TTAdConfig.Builder()
                .appId(request2.getAppId()) //应用的appid
                .useMediation(false)//不使用mediation模式
                .allowShowNotify(true) // 是否允许SDK展示通知栏提示，设置false则隐藏通知栏提示，默认为true；
                .debug(request2.isDebug()) //调试模式，可以通过日志排查问题
                .directDownloadNetworkType(4) //允许直接下载的网络类型
                .supportMultiProcess(true) //是否支持多进程，true支持
                .customController(new TTCustomController() {

                    //是否允许SDK使用外部存储写权限，沿用默认值
                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }


                    //是否允许SDK使用定位，沿用默认值
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    //定位信息，沿用默认实现
                    @Override
                    @Nullable
                    public LocationProvider getTTLocation() {
                        return super.getTTLocation();
                    }

                    //不允许SDK使用电话状态
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    //开发者传入的OAID，沿用默认实现
                    @Override
                    @Nullable
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    //开发者传入的AndroidId，沿用默认实现
                    @Override
                    @Nullable
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }

                    //开发者传入的IMEI，沿用默认实现
                    @Override
                    @Nullable
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    // Defers to the controller's default, like the other nullable getters here.
                    @Override
                    @Nullable
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    //不允许SDK主动获取WiFi状态
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    //聚合隐私配置，沿用默认实现
                    @Override
                    @Nullable
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return super.getMediationPrivacyConfig();
                    }

                    // Returns false, like the phone state, WiFi state, Android id and audio
                    // recording switches in this controller.
                    @Override
                    public boolean isCanUseMessage() {
                        return false;
                    }

                    //附加的用户隐私配置项
                    @Override
                    public Map<String, Object> userPrivacyConfig() {
                        // A new map on each call, holding one fixed entry.
                        Map<String, Object> map = new HashMap<>();
                        map.put("mcod", "0");
                        return map;
                    }

                    // Returns a fixed false whatever the request holds.
                    @Override
                    public boolean alist() {
                        return false;
                    }

                    //禁止穿山甲SDK获取AndroidId
                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    //禁止穿山甲SDK使用录音权限
                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }
                })
                .build();
    }

}
