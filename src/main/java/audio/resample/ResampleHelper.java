package audio.resample;

/**
 * Converts a raw 16-bit little-endian PCM file from one sample rate to another.
 */
public interface ResampleHelper {

  void setResampleCallback(ResampleCallback callback);

  void resample(String inPcmPath, String outPcmPath, int inSampleRate, int outSampleRate);

  /**
   * Stops a running conversion; the output file may be left partly written.
   */
  void cancel();
}
