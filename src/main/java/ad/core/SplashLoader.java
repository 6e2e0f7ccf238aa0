/*
 * Contract for loading a splash ad into a container view that the caller supplies.
 */
package ad.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 加载splash广告
 *
 */
public interface SplashLoader {

    void loadSplashAd(Activity activity, ViewGroup container, AdSplashRequest request, SplashAdListener listener);

}
