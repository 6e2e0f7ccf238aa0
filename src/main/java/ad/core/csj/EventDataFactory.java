/*
 * Builds event records for the TTAdSdk-backed loaders; each call returns a new AdEvents tagged
 * with a fixed name, so every load gets its own record, and the full-screen loader uses
 * getPullEvents.
 */
package ad.core.csj;

import app.ad.events.AdEventSource;
import app.ad.events.AdEvents;

/**
 *
 * 为各类广告创建事件数据
 *
 */
public class EventDataFactory implements AdEventSource {


    @Override
    public AdEvents getStartEvents() {
        return new AdEvents("csj_reward_video_ad_data_event");
    }


    @Override
    public AdEvents getPullEvents() {
        return new AdEvents("csj_full_screen_ad_data_event");
    }


    @Override
    public AdEvents getRewardEvents() {
        return new AdEvents("csj_splash_ad_data_event");
    }

}
