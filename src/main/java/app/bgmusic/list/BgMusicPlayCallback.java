package app.bgmusic.list;

import java.io.File;

/**
 * position is the list index passed to play or download. BgMusicViewData reports the download's
 * start, progress, success (file ready) and failure, and the player's progress, completion, error
 * and stop, each under the name of its event.
 */
public interface BgMusicPlayCallback {

    void onPlayError(int position);

    void onPlayCompleted(int position);

    /**
     * playIndex is the list item; position and duration come from the player's progress values.
     */
    void onProgress(int playIndex, int position, int duration);

    void onDownloadFailed(int position, File downloadFilePath, String code, String desc);

    void onDownloadSuccess(int position, File downloadFilePath);

    void onBytesProgress(int position, File downloadFilePath, long completedBytes, long totalBytes);

    void onDownloadStart(int position, File downloadFilePath);

    void onPlayStopped(int position);

}
