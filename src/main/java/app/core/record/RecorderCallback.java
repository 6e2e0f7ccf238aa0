package app.core.record;

/**
 * Called from the recording thread.
 */
public interface RecorderCallback {

  void onRecordStart();

  /**
   * Fires once recording ends, whether it was stopped or failed.
   */
  void onRecordCompleted();

  /** @param elapsedMs recorded time so far */
  void onRecordProgress(long elapsedMs);
}
