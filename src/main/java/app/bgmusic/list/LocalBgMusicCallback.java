/*
 * Contract for reaching the host activity and reporting item click, play and pause by list
 * position.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface LocalBgMusicCallback {
    BaseActivity getActivity();

    void onItemClick(int position, boolean resample);

    void onPlayClick(int position);

    void onPauseClick(int position);
}
