/*
 * Full-screen video callbacks, adding completion, close and skip to the shared ad events.
 */
package ad.core;

import app.ad.events.AdEvents;

/**
 *
 *  广告全屏视频事件
 *
 */
public interface AdListener2 extends AdListener3 {

    void onVideoComplete(AdEvents eventData);

    void onAdClose();

    void onSkippedVideo();

}
