package app.audio.track;

import app.audio.listener.PlayerListener;
import app.audio.source.DataSource;

/**
 * One playback engine (AudioTrack, MediaPlayer, ...); PlayerWrapper drives it.
 */
public interface AudioPlayer {

  void setListener(PlayerListener listener);

  void setSource(DataSource source);

  /** Volume: one value for both channels, or left and right; 0 mutes. */
  void setSpeed(float... volume);

  /**
   * Gives the underlying engine object through PlaybackInfo.getPlayer.
   */
  PlaybackInfo getPlaybackInfo();

  void start();

  void stop();

  void pause();

  void release();

  /**
   * Target position in milliseconds.
   */
  void seekTo(int ms);

  void setLooping(boolean looping);

  int getCurrentPosition();

  int getDuration();

  boolean isPlaying();
}
