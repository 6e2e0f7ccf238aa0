/*
 * Playback events without arguments: completion, preparation start, progress and error.
 */
package app.torretec;

public interface PlayCallback {

    void onCompleted();

    void onPrepareStart();

    void onProgress();

    void onError();
}
