/*
 * Playback control surface that PlayerWrapper implements by delegating each call to an
 * AudioPlayer.
 */
package media.player;

import app.audio.listener.PlayerListener;
import app.audio.track.AudioPlayer;

public interface Player {

    void setListener(PlayerListener listener);

    void setSpeed(float... speed);

    AudioPlayer getMediaPlayer();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void release();

    void seekTo(int i);

    void setLooping(boolean b);

    void start();

    void stop();
}
