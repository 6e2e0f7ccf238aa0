/*
 * Plugin type that builds its own event factory in its constructor and declares nothing else.
 */
package ad.core.csj;

import ad.core.AdPlugin;

import app.ad.events.AdEventSource;

public class CsjPlugin implements AdPlugin {

    private final AdEventSource eventFactory;

    public CsjPlugin() {
        this.eventFactory = new EventDataFactory();
    }
}
