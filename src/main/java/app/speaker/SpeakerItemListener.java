/*
 * Receives what a speaker list page needs: playback and download events by list position, the
 * results of refresh and load-more requests, and taps on a row's body, play icon or pause icon. It
 * also supplies the activity that hosts the list.
 */
package app.speaker;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.io.File;
import java.util.List;

public interface SpeakerItemListener {

    void onPlayStopped(int position);

    void onPlayPaused(int position);

    void onPlayProgress(int position, int playPosition, int duration);

    void onDownloadFailed(int position, File file, String code, String message);

    void onDownloadFinished(int position, File file);

    void onDownloadProgress(int position, File file, long downloaded, long total);

    void onDownloadStart(int position, File file);

    void onListRefreshed(List<SpeakerItem> list);

    void onItemClicked(int position);

    void onPlayClicked(int position);

    void onPauseClicked(int position);

    void onListEmpty();

    void onLoadFailed();

    void onLoadMoreSuccess(List<SpeakerItem> list);

    BaseActivity getActivity();
}
