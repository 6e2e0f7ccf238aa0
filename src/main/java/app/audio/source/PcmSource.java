/*
 * Raw PCM read chunk by chunk, with the format needed for buffers and durations.
 */
package app.audio.source;

public interface PcmSource extends DataSource {

  int read(byte[] buffer) throws Exception;

  int getChannelCount();

  int getSampleRate();

  int getBitsPerSample();

  long getLength();

  void seekTo(int position) throws Exception;
}
