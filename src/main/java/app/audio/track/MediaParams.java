package app.audio.track;

import android.media.AudioManager;

/**
 * What a MediaPlayer-backed player is to play.
 */
public abstract class MediaParams {

  /**
   * Always STREAM_MUSIC: nothing here or in a subclass can change it.
   */
  private int streamType = AudioManager.STREAM_MUSIC;

  public abstract SourceType getType();

  public int getStreamType() {
    return streamType;
  }
}
