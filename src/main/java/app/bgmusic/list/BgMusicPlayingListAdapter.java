/*
 * Row adapter whose callback is a BgMusicTabView3, so its rows show the description and use count.
 */
package app.bgmusic.list;

import android.app.Activity;

import app.bgmusic.MultiSelectToggle;

public class BgMusicPlayingListAdapter extends BgMusicListAdapter<BgMusicTabView3> {

    public BgMusicPlayingListAdapter(Activity activity, BgMusicItem model, BgMusicTabView3 callback, MultiSelectToggle playerManager) {
        super(activity, model, callback, playerManager);
    }
}
