package app.ad.events;

/**
 * Supplies the event sets for the start, pull and reward phases of an ad.
 */
public interface AdEventSource {

  AdEvents getStartEvents();

  AdEvents getPullEvents();

  AdEvents getRewardEvents();
}
