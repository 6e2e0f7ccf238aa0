/*
 * Holds a single engine object. setAudioTrack and setPlayer write the same field, so the last call
 * wins, and getPlayer returns it untyped.
 */
package app.audio.track;

import android.media.AudioTrack;

/**
 * The engine object that plays.
 */
public class PlaybackInfo {

  private Object player;

  public PlaybackInfo(PlayerType type) {
  }

  public void setAudioTrack(AudioTrack audioTrack) {
    this.player = audioTrack;
  }

  public void setPlayer(Object player) {
    this.player = player;
  }

  public Object getPlayer() {
    return player;
  }
}
