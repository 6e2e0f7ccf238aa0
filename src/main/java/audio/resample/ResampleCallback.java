/*
 * Callbacks a resample run reports to, from start through progress to success or failure.
 */
package audio.resample;

public interface ResampleCallback {

  void onStart();

  void onProgress(long total, long completed);

  void onSuccess(String outPath);

  void onFailed();
}
