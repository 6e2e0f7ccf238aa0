package app.bgmusic.list;

import com.ixrovan.qdy.app.activity.BaseActivity;

/**
 * Actions that list items call on their host view. Positions are adapter indexes.
 */
public interface LocalBgMusicCallback {
    BaseActivity getActivity();

    void resampleItem(int position, boolean resample);

    void playItem(int position);

    void pauseItem(int position);
}
