/*
 * Contract for loading a full-screen ad and reporting its progress to a listener.
 */
package ad.core;

import android.app.Activity;

/**
 * 全屏广告加载
 *
 *
 */
public interface FullScreenLoader {

    void loadFullScreenAd(Activity activity, AdRequest request, AdListener2 listener);

}
