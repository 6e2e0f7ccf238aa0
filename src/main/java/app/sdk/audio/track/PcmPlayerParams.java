package app.sdk.audio.track;

import android.media.AudioManager;

import app.audio.track.BitDepth;

/**
 * A raw PCM file and its format (app.audio.track.AudioFormat is this, built by its builder).
 */
public class PcmPlayerParams {

  protected BitDepth bitDepth;
  protected int sampleRate;
  protected int channelCount;
  protected String path;
  protected int streamType = AudioManager.STREAM_MUSIC;

  public PcmPlayerParams(BitDepth bitDepth, int sampleRate, int channelCount, String path) {
    this.bitDepth = bitDepth;
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public BitDepth getBitDepth() {
    return bitDepth;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public int getChannelCount() {
    return channelCount;
  }

  public int getStreamType() {
    return streamType;
  }
}
