/*
 * Holds an event factory created in its constructor and declares no other members.
 */
package ad.core.csj;

import ad.core.FullScreenHelper;

import app.ad.events.AdEventSource;

public class CsjFullScreenHelper implements FullScreenHelper {

    private final AdEventSource eventFactory;

    public CsjFullScreenHelper() {
        this.eventFactory = new EventDataFactory();
    }
}
