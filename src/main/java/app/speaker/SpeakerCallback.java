/*
 * Declares playback and download events for a speaker list, each tagged with the list position it
 * concerns; download events also carry the target file and byte counts.
 */
package app.speaker;

import java.io.File;

public interface SpeakerCallback {

    void onPlayStopped(int position);

    void onPlayPaused(int position);

    void onPlayStarted(int position);

    void onPlayProgress(int position, int playPosition, int duration);

    void onDownloadFailed(int position, File file, String code, String message);

    void onDownloadFinished(int position, File file);

    void onDownloadProgress(int position, File file, long downloaded, long total);

    void onDownloadStart(int position, File file);

}
