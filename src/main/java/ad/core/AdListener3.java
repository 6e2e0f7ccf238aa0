/*
 * Ad event callbacks shared by every ad type; onAdShow and onAdPlayEnd default to no-ops, so
 * implementers override only what they need.
 */
package ad.core;

import app.ad.events.AdEvents;

/**
 *
 * 广告事件
 *
 */
public interface AdListener3 {

    default void onAdShow(AdEvents eventData) {
    }

    void onAdClick(AdEvents eventData);

    default void onAdPlayEnd(AdEvents eventData) {
    }

    void onAdError(AdEvents eventData, String errorCode, String errorMsg);

    void onStart();

}
