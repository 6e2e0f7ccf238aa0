/*
 * A shared store of tracks picked in multi-select mode. Keys keep the order of their first
 * insertion, and every method locks on the single instance. getMusicList returns a new list, so
 * changing that list leaves the map as it is.
 */
package app.bgmusic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

/**
 * Tracks checked in the picker's multi-select mode, keyed by resource URI, in the order they
 * were checked; the preview appends them in that order.
 */
public class BgMusicManager {

    public static BgMusicManager instance;

    public final Map<String, BgMusicInfo> musicMap = new LinkedHashMap<>();
    public boolean multiSelect;

    public static synchronized BgMusicManager getInstance() {
        if (instance == null) {
            instance = new BgMusicManager();
        }
        return instance;
    }

    public synchronized void reset() {
        musicMap.clear();
        multiSelect = false;
    }

    public synchronized void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public synchronized boolean isMultiSelect() {
        return multiSelect;
    }

    public synchronized void addMusic(String key, BgMusicInfo info) {
        // Adding a key that is already present keeps the original entry and its place, so checking
        // a track again never moves it to the end.
        if (!musicMap.containsKey(key)) {
            musicMap.put(key, info);
        }
    }

    public synchronized void removeMusic(String key) {
        musicMap.remove(key);
    }

    public synchronized int count() {
        return musicMap.size();
    }

    /**
     * Returns the earliest added track still present, or null when the map is empty.
     */
    public synchronized BgMusicInfo getFirstMusic() {
        return musicMap.isEmpty() ? null : musicMap.values().iterator().next();
    }

    public synchronized List<BgMusicInfo> getMusicList() {
        // The list follows insertion order, which is the order the preview appends tracks in.
        return new ArrayList<>(musicMap.values());
    }
}
