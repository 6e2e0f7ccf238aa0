/*
 * Process-wide singleton that hands out Player wrappers for audio. Three are cached: one for asset
 * descriptors, one for URI or descriptor media, and one for PCM files; each is created on first
 * request and reused. createPcmPlayer builds a fresh one every time. Each create method points its
 * track at a new source from DataSources and sets the stream type. A wrapper is built with the
 * config held at that moment, and failures inside a create method are logged while the player is
 * still returned.
 */
package app.audio.player;

import android.content.Context;

import app.audio.factory.DataSources;
import util.log.Logger;
import media.player.Player;
import media.player.PlayerWrapper;
import app.audio.source.DataSource;
import app.audio.track.AudioPlayer;
import app.sdk.audio.track.ContextTrackParams;
import app.audio.track.DefaultAudioTrackPlayer;
import app.audio.track.FileDescriptorParams;
import app.audio.track.FilePlayRequest;
import app.audio.track.MediaParams;
import app.sdk.audio.track.PcmPlayerParams;
import app.audio.track.SourceType;
import app.audio.track.TrackParams;

import java.io.File;
import java.util.Objects;

public class PlayerManager {

  private volatile static PlayerManager instance;
  private Context context;
  private PlayerConfig config;
  private Player descriptorPlayer;
  private Player uriPlayer;
  private Player pcmPlayer;
  private TrackParams fileTrack;
  private TrackParams uriTrack;
  private AudioPlayer pcmTrack;
  private PcmPlayerParams lastParams;
  private long lastFileSize;
  private long lastModified;

  private PlayerManager(Context context) {
    Objects.requireNonNull(context, "context cannot be empty!");
    // Keeping the application context means the singleton holds no shorter-lived context.
    this.context = context.getApplicationContext();
  }

  /**
   * Double-checked locking on the volatile field creates one instance; after the first call the
   * context argument is ignored.
   */
  public static PlayerManager getInstance(Context context) {
    if (instance == null) {
      synchronized (PlayerManager.class) {
        if (instance == null) {
          instance = new PlayerManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Builds a new wrapper and track on every call, and the track is initialized into the wrapper
   * before its source is set. If building the source throws, the error is logged and the wrapper
   * is returned without a source.
   */
  public Player createPcmPlayer(PcmPlayerParams pcmPlayerParams) {
    Objects.requireNonNull(pcmPlayerParams, "pcmPlayerParams can't be null!");
    PlayerWrapper playerWrapper;
    DefaultAudioTrackPlayer defaultAudioTrackPlayer = new DefaultAudioTrackPlayer();
    playerWrapper = new PlayerWrapper(context, config);
    try {
      playerWrapper.initialize(defaultAudioTrackPlayer);
      DataSource dataSource = DataSources.createPcmSource(pcmPlayerParams.getPath(), pcmPlayerParams.getBitDepth().getBits(),
          pcmPlayerParams.getSampleRate(), pcmPlayerParams.getChannelCount());
      defaultAudioTrackPlayer.setSource(dataSource);
      defaultAudioTrackPlayer.setStreamType(pcmPlayerParams.getStreamType());
    } catch (Exception e) {
      Logger.error(e);
    }
    return playerWrapper;
  }

  /**
   * The wrapper is created before the null check, so a null mediaParams still returns the shared
   * player; the exception is caught and logged, and the previous source stays.
   */
  public Player createDescriptorPlayer(FileDescriptorParams mediaParams) {
    try {
      if (descriptorPlayer == null) {
        if (fileTrack == null) {
          fileTrack = new ContextTrackParams(context);
        }
        descriptorPlayer = new PlayerWrapper(context, config);
        ((PlayerWrapper) descriptorPlayer).initialize(fileTrack);
      }
      if (mediaParams == null) {
        throw new IllegalArgumentException("mediaParams can't be null!");
      }
      fileTrack.setSource(DataSources.createAssetSource(mediaParams.getDescriptor()));
      fileTrack.setStreamType(mediaParams.getStreamType());
    } catch (Exception e) {
      Logger.error(e);
    }
    return descriptorPlayer;
  }

  /**
   * One wrapper serves both request kinds, and the type tag picks the cast: SourceType.URI casts
   * to FilePlayRequest and uses its URI string, FILE_DESCRIPTOR casts to FileDescriptorParams. Any
   * other type is logged as invalid and the old source stays.
   */
  public Player createMediaPlayer(MediaParams mediaParams) {
    try {
      if (uriPlayer == null) {
        if (uriTrack == null) {
          uriTrack = new ContextTrackParams(context);
        }
        uriPlayer = new PlayerWrapper(context, config);
        ((PlayerWrapper) uriPlayer).initialize(uriTrack);
      }
      if (mediaParams == null) {
        throw new IllegalArgumentException("mediaParams can't be null!");
      }
      if (mediaParams.getType() == SourceType.URI) {
        uriTrack.setSource(DataSources.createUriSource(((FilePlayRequest) mediaParams).getUri()));
        uriTrack.setStreamType(mediaParams.getStreamType());
      } else if (mediaParams.getType() == SourceType.FILE_DESCRIPTOR) {
        uriTrack.setSource(DataSources.createAssetSource(((FileDescriptorParams) mediaParams).getDescriptor()));
        uriTrack.setStreamType(mediaParams.getStreamType());
      } else {
        throw new IllegalArgumentException("invalid mediaParams object!");
      }
    } catch (Exception e) {
      Logger.error(e);
    }
    return uriPlayer;
  }

  /**
   * Reuses one wrapper and track, and builds a new PCM source only when the path, file length or
   * modification time differ from the previous call. For example, the same path whose file grew
   * from 1000 to 2000 bytes gets a new source. The stream type is updated only together with the
   * source.
   */
  public Player createCachedPcmPlayer(PcmPlayerParams pcmPlayerParams) {
    Objects.requireNonNull(pcmPlayerParams, "pcmPlayerParams can't be null!");
    try {
      if (pcmPlayer == null) {
        if (pcmTrack == null) {
          pcmTrack = new DefaultAudioTrackPlayer();
        }
        pcmPlayer = new PlayerWrapper(context, config);
        ((PlayerWrapper) pcmPlayer).initialize(pcmTrack);
      }
      File file = new File(pcmPlayerParams.getPath());
      // 同一文件且大小、修改时间未变时复用已有数据源
      if (lastParams == null ||
          (!lastParams.getPath().equals(pcmPlayerParams.getPath()))
          || lastFileSize != file.length()
          || lastModified != file.lastModified()) {
        DataSource dataSource = DataSources.createPcmSource(pcmPlayerParams.getPath(),
            pcmPlayerParams.getBitDepth().getBits(),
            pcmPlayerParams.getSampleRate(),
            pcmPlayerParams.getChannelCount());
        pcmTrack.setSource(dataSource);
        ((DefaultAudioTrackPlayer) pcmTrack).setStreamType(pcmPlayerParams.getStreamType());
      }
      // Path, size and time are stored on every call, including reuse, so the next call compares
      // against the file as it is now.
      file = new File(pcmPlayerParams.getPath());
      lastParams = pcmPlayerParams;
      lastFileSize = file.length();
      lastModified = file.lastModified();
    } catch (Exception e) {
      Logger.error(e);
    }
    return pcmPlayer;
  }

  /**
   * Returns this for chaining; only wrappers created after this call receive the new config.
   */
  public PlayerManager setConfig(PlayerConfig config) {
    this.config = config;
    return this;
  }

}
