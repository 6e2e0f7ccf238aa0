/*
 * Static factories: an asset descriptor or a URI string becomes a source that configures a
 * MediaPlayer, and a raw PCM file path with its sample format becomes a PcmSource for the
 * AudioTrack player.
 */
package app.audio.factory;

import android.content.res.AssetFileDescriptor;

import app.audio.source.AssetDataSource;
import app.audio.source.DataSource;
import app.audio.source.FileDataSource;
import app.audio.source.UriDataSource;

public class DataSources {

  public static DataSource createAssetSource(AssetFileDescriptor descriptor) {
    return new AssetDataSource(descriptor);
  }

  public static DataSource createUriSource(String uri) {
    return new UriDataSource(uri);
  }

  public static DataSource createPcmSource(String path, int bitsPerSample, int sampleRate, int channelCount) {
    return new FileDataSource(path, bitsPerSample, sampleRate, channelCount);
  }

}
