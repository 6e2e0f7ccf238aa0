package app.bgmusic;

import c.i.c.event.EventHelper;

/**
 * Keeps the picker's multi-select flag, mirrors it into {@link BgMusicManager} and tells the
 * online and local lists through the event bus so they rebind their rows.
 */
public class MultiSelectController implements MultiSelectToggle {

    /**
     * Each controller has its own flag, while the manager's flag is shared by all of them.
     */
    public boolean enabled;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void enable() {
        enabled = true;
        // The manager is updated before the event, so receivers that read isMultiSelect see the
        // new mode.
        BgMusicManager.getInstance().setMultiSelect(true);
        EventHelper.getInstance().sendEvent("ENABLE_MULTI_SELECT");
    }

    @Override
    public void disable() {
        enabled = false;
        BgMusicManager.getInstance().setMultiSelect(false);
        EventHelper.getInstance().sendEvent("DISABLE_MULTI_SELECT");
    }
}
