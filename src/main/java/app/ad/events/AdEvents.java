/*
 * Collects ad lifecycle markers for one ad id in a mutable map, with one fixed key per marker.
 * Most record calls store the key as its own value; pull start goes under the shared pull-event
 * key, and reward verification stores the caller's result string. Repeated calls overwrite the
 * same entry, so the map holds at most one value per marker.
 */
package app.ad.events;

import java.util.HashMap;
import java.util.Map;

public class AdEvents {

  private static final String EVENT_AD_CLICKED = "ad_clicked";
  private static final String EVENT_AD_PULL_EVENT = "ad_pull_event";
  private static final String EVENT_AD_START_PULL = "ad_start_pull";
  private static final String EVENT_AD_PULL_FAILED = "ad_pull_failed";
  private static final String EVENT_AD_PULL_SUCCESS = "ad_pull_success";
  private static final String EVENT_AD_SKIP = "ad_skip";
  private static final String EVENT_AD_REWARD_VERIFY = "ad_reward_verify";
  private static final String EVENT_AD_VIDEO_COMPLETE = "ad_video_complete";

  private String adId;
  private Map<String, Object> params;

  public AdEvents(String adId) {
    this.adId = adId;
    this.params = new HashMap<>();
  }

  public String getAdId() {
    return adId;
  }

  /**
   * Returns the field itself, so callers see later records and any change they make to the map is
   * kept.
   */
  public Map<String, Object> getParams() {
    return params;
  }

  public void recordAdClicked() {
    params.put(EVENT_AD_CLICKED, EVENT_AD_CLICKED);
  }

  public void recordPullStart() {
    params.put(EVENT_AD_PULL_EVENT, EVENT_AD_START_PULL);
  }

  public void recordPullFailed() {
    params.put(EVENT_AD_PULL_FAILED, EVENT_AD_PULL_FAILED);
  }

  public void recordPullSuccess() {
    params.put(EVENT_AD_PULL_SUCCESS, EVENT_AD_PULL_SUCCESS);
  }

  public void recordSkip() {
    params.put(EVENT_AD_SKIP, EVENT_AD_SKIP);
  }

  public void recordRewardVerify(String rewardResult) {
    params.put(EVENT_AD_REWARD_VERIFY, rewardResult);
  }

  public void recordVideoComplete() {
    params.put(EVENT_AD_VIDEO_COMPLETE, EVENT_AD_VIDEO_COMPLETE);
  }
}
