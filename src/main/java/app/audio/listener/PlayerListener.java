package app.audio.listener;

/**
 * Playback callbacks; the player shown calls them on whichever thread triggers the change.
 */
public interface PlayerListener {

  void onPrepared();

  void onProgress(int currentPos, int duration);

  void onError(int errorCode);

  /**
   * playback was finished, such as all data were played.
   */
  void onCompleted();

  void onRelease();

  void onOpening();
  /**
   * Format change with channel count, bit size and packet size.
   */
  void onFormatChanged(int format, int channels, int bitSize, int packetSize);

  void onStarted();

  /**
   * will be invoked when player has been stopped.
   */
  void onStopped();

  void onResumed();

  void onPaused();

  void onSeeking();

  void onSeekDone();
}
