/*
 * Single entry point for the app's ad calls, forwarding every request to one provider that it
 * builds for itself, a CsjAdProvider. Each of the three load methods passes the provider a new
 * anonymous listener that relays every callback to the caller's listener only when that listener
 * is non-null, so callers may pass null and the provider never receives null. init and destroy
 * forward unchanged, so there the caller's listener reaches the provider as given. Callers should
 * init first, because the provider rejects loads with onAdError until its SDK reports a successful
 * start.
 */
package ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import ad.core.csj.CsjAdProvider;

import app.ad.events.AdEvents;

/**
 *
 * 广告管理类
 *
 */
public class AdManager implements AdProvider {

    /**
     * Created lazily by getInstance and then returned by every later call.
     */
    private static AdManager instance;
    /**
     * Fixed at construction; every AdProvider method in this class delegates to it.
     */
    private final AdProvider provider;

    /**
     * Private so instances come only from getInstance; each construction also builds a fresh
     * CsjAdProvider with its own loaders.
     */
    private AdManager() {
        this.provider = new CsjAdProvider();
    }

    public static AdManager getInstance() {
        // Checks for null once without the lock for the common case, then again inside the lock so
        // two threads racing on the first call do not each build an instance.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFullScreenAd(Activity activity, AdRequest request, AdListener2 listener) {
        // The wrapper handed to the provider is never null, so provider code may call it freely;
        // it overrides all eight callbacks, including the default onAdShow and onAdPlayEnd, which
        // without these overrides would fall to the empty defaults and never reach the caller.
        provider.loadFullScreenAd(activity, request, new AdListener2() {
            @Override
            public void onAdShow(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdShow(eventData);
                }
            }

            @Override
            public void onAdPlayEnd(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdPlayEnd(eventData);
                }
            }

            @Override
            public void onVideoComplete(AdEvents eventData) {
                if (listener != null) {
                    listener.onVideoComplete(eventData);
                }
            }

            @Override
            public void onAdClick(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdClick(eventData);
                }
            }

            @Override
            public void onAdError(AdEvents eventData, String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onAdError(eventData, errorCode, errorMsg);
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    @Override
    public void loadRewardAd(Activity activity, RewardParams params, RewardListener listener) {
        // Same relay for reward ads across all nine RewardListener callbacks; the six onReward
        // arguments pass through exactly as received.
        provider.loadRewardAd(activity, params, new RewardListener() {
            @Override
            public void onVideoComplete(AdEvents eventData) {
                if (listener != null) {
                    listener.onVideoComplete(eventData);
                }
            }

            @Override
            public void onReward(AdEvents eventData, boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                if (listener != null) {
                    listener.onReward(eventData, rewardVerify, rewardAmount, rewardName, code, msg);
                }
            }

            @Override
            public void onAdShow(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdShow(eventData);
                }
            }

            @Override
            public void onAdClick(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdClick(eventData);
                }
            }

            @Override
            public void onAdPlayEnd(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdPlayEnd(eventData);
                }
            }

            @Override
            public void onAdError(AdEvents eventData, String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onAdError(eventData, errorCode, errorMsg);
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, AdSplashRequest request, SplashAdListener listener) {
        // Same relay for splash ads; onFinish is relayed too, which matters because the provider
        // calls it right after onAdError when the SDK has not started.
        provider.loadSplashAd(activity, container, request, new SplashAdListener() {
            @Override
            public void onAdShow(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdShow(eventData);
                }
            }

            @Override
            public void onAdClick(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdClick(eventData);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAdPlayEnd(AdEvents eventData) {
                if (listener != null) {
                    listener.onAdPlayEnd(eventData);
                }
            }

            @Override
            public void onAdError(AdEvents eventData, String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onAdError(eventData, errorCode, errorMsg);
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    @Override
    public void init(AdRequest2 request, AdListener listener) {
        // Unlike the load methods, the listener is passed through unwrapped; the provider checks
        // it for null before each callback itself.
        provider.init(request, listener);
    }

    @Override
    public void destroy() {
        // Teardown goes straight to the provider, so what gets released depends on that provider.
        provider.destroy();
    }
}
