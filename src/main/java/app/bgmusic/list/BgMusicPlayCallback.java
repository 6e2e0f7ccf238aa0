package app.bgmusic.list;

import java.io.File;

/**
 * position is the list index passed to play or download. BgMusicViewData forwards download and
 * player events under names that do not match their source.
 */
public interface BgMusicPlayCallback {

    void onPrepare(int position);

    void onDownloadStart(int position);

    /**
     * playIndex is the list item; position and duration come from the player's progress values.
     */
    void onProgress(int playIndex, int position, int duration);

    void onDownloadFailed(int position, File downloadFilePath, String extendedPathName, String url);

    void onPlay(int position, File downloadFilePath);

    void onBytesProgress(int position, File downloadFilePath, long completedBytes, long totalBytes);

    void onDownloaded(int position, File downloadFilePath);

    void onPause(int position);

}
