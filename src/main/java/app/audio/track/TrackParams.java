package app.audio.track;

/**
 * A player whose output stream type can be chosen (AudioManager.STREAM_*).
 */
public interface TrackParams extends AudioPlayer {

  /**
   * The stream type decides which system volume control the output follows.
   */
  void setStreamType(int streamType);
}
