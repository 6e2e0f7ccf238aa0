/*
 * Row adapter whose callback is a BgMusicDetailView, so its rows show the resource URI and a
 * timestamp.
 */
package app.bgmusic.list;

import android.app.Activity;

import app.bgmusic.MultiSelectToggle;

public class BgMusicLocalListAdapter extends BgMusicListAdapter<BgMusicDetailView> {
    public BgMusicLocalListAdapter(Activity activity, BgMusicItem model, BgMusicDetailView callback, MultiSelectToggle playerManager) {
        super(activity, model, callback, playerManager);
    }
}
