/*
 * Playback controls for a file path, which can be cancelled through Cancelable.
 */
package app.torretec;

import common.cancel.Cancelable;

public interface PlayControl extends Cancelable {

    void setLoopPlay(boolean isLoopPlay);

    void setPath(String path);

    void pause();

    void play();

    void seekTo(int progress);

    void stop();

}
