package app.speaker;

import java.io.File;

/**
 * position is the item's index in the list. downloaded and total are passed through as given.
 */
public interface DownloadListener2 {

    void onPlayStopped(int position);

    void onPlayPaused(int position);

    void onPlayStarted(int position);

    void onStateChanged(int position, int prevState, int state);

    void onDownloadFailed(int position, File file, String code, String message);

    void onDownloadFinished(int position, File file);

    void onDownloadProgress(int position, File file, long downloaded, long total);

    void onDownloadStart(int position, File file);

}
