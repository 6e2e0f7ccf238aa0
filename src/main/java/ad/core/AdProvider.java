/*
 * Contract for an ad backend: initialize the SDK, load full-screen, reward and splash ads with
 * result listeners, and release resources.
 */
package ad.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 *
 * 广告提供者
 *
 */
public interface AdProvider {

    void loadFullScreenAd(Activity activity, AdRequest request, AdListener2 listener);

    void loadRewardAd(Activity activity, RewardParams params, RewardListener listener);

    void loadSplashAd(Activity activity, ViewGroup container, AdSplashRequest request, SplashAdListener listener);

    void init(AdRequest2 request2, AdListener listener);

    void destroy();

}
