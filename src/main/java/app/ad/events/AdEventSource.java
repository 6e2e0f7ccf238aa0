package app.ad.events;

/**
 * Supplies the event sets for the start, pull and reward phases of an ad.
 */
public interface AdEventSource {

  AdEvents getStartEvents();

  AdEvents getPullEvents();

  AdEvents getRewardEvents();

  /** The reward video's events (getStartEvents carries the reward video id). */
  default AdEvents createRewardEvents() {
    return getStartEvents();
  }

  /** The splash ad's events (getRewardEvents carries the splash id). */
  default AdEvents createSplashEvents() {
    return getRewardEvents();
  }
}
