/*
 * Contract for loading reward ads and releasing whatever the loader holds.
 */
package ad.core;

import android.app.Activity;

/**
 * 加载激励视屏广告
 *
 */
public interface RewardLoader {

    void loadRewardAd(Activity activity, RewardParams params, RewardListener listener);

    void destroy();

}
