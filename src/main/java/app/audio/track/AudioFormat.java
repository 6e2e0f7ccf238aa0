/*
 * A raw PCM file for the PCM player to play. The builder collects bit depth, sample rate, channel
 * count and path, which are passed to the PcmPlayerParams constructor. It also takes an optional
 * stream type, which is applied to the built object after that constructor runs.
 */
package app.audio.track;

import app.sdk.audio.track.PcmPlayerParams;

/**
 * The format of a raw PCM file to play.
 */
public class AudioFormat extends PcmPlayerParams {

  private AudioFormat(AudioFormatBuilder builder) {
    super(builder.bitDepth, builder.sampleRate, builder.channelCount, builder.path);
    // This is set after super so that the builder's stream type replaces the inherited field; it
    // is STREAM_MUSIC unless a setter changed it.
    this.streamType = builder.streamType;
  }

  public static class AudioFormatBuilder {

    private final BitDepth bitDepth;
    private final int sampleRate;
    private final int channelCount;
    private final String path;
    private int streamType = android.media.AudioManager.STREAM_MUSIC;

    public AudioFormatBuilder(BitDepth bitDepth, int sampleRate, int channelCount, String path) {
      this.bitDepth = bitDepth;
      this.sampleRate = sampleRate;
      this.channelCount = channelCount;
      this.path = path;
    }

    public AudioFormatBuilder setStreamType(int streamType) {
      this.streamType = streamType;
      return this;
    }

    /** The stream type under the name some callers use. */
    public AudioFormatBuilder setBufferCount(int streamType) {
      return setStreamType(streamType);
    }

    public AudioFormat build() {
      return new AudioFormat(this);
    }
  }
}
