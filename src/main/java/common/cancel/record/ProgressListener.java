/*
 * Events RecordPreviewModel raises during decode, mix and MP3 encoding, possibly off the main
 * thread.
 */
package common.cancel.record;

public interface ProgressListener {

    void onError();

    void onProgress(int current, int total);

    void onMixFileReady(String mixFile);

    void onPlaybackReady(String mixFile);

    void onPlayFinished();

    void onMp3Saved(String filePath);
}
