package app.audio.track;

import android.media.AudioTrack;

/**
 * Which engine plays, and the engine object itself.
 */
public class PlaybackInfo {

  private final PlayerType type;
  private Object player;

  public PlaybackInfo(PlayerType type) {
    this.type = type;
  }

  public PlayerType getType() {
    return type;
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
