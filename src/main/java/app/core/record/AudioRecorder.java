/*
 * The recording contract: set the callback and save path, then start, stop and release.
 */
package app.core.record;

public interface AudioRecorder {

  void setRecorderCallback(RecorderCallback callback);

  void setDefaultSavePath(String path);

  void startRecord();

  void stopRecord();

  void release();
}
