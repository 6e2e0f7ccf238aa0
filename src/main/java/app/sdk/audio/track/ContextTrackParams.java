package app.sdk.audio.track;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import app.audio.listener.PlayerListener;
import app.audio.source.DataSource;
import app.audio.source.MediaSource;
import app.audio.track.PlayState;
import app.audio.track.PlaybackInfo;
import app.audio.track.PlayerType;
import app.audio.track.TrackParams;
import util.log.Logger;

/**
 * Plays compressed audio (a URI or an asset slice) through android.media.MediaPlayer.
 */
public class ContextTrackParams implements TrackParams {

  private final Context context;
  private MediaPlayer mediaPlayer;
  private MediaSource source;
  private PlayerListener listener;
  private PlaybackInfo playbackInfo;
  private PlayState state = PlayState.UNINIT;
  private int streamType = AudioManager.STREAM_MUSIC;
  private boolean looping;
  private float[] volume = {1.0F};

  public ContextTrackParams(Context context) {
    this.context = context;
  }

  @Override
  public void setListener(PlayerListener listener) {
    this.listener = listener;
  }

  @Override
  public void setSource(DataSource source) {
    this.source = (MediaSource) source;
  }

  @Override
  public void setStreamType(int streamType) {
    this.streamType = streamType;
  }

  @Override
  public void setSpeed(float... volume) {
    if (volume == null || volume.length == 0) {
      throw new NullPointerException("the player volume cannot be empty!");
    }
    this.volume = volume;
    applyVolume();
  }

  @Override
  public PlaybackInfo getPlaybackInfo() {
    if (playbackInfo == null) {
      playbackInfo = new PlaybackInfo(PlayerType.MEDIA_PLAYER);
    }
    playbackInfo.setPlayer(mediaPlayer);
    return playbackInfo;
  }

  @Override
  public void start() {
    if (state == PlayState.PAUSED) {
      mediaPlayer.start();
      state = PlayState.PLAYING;
      if (listener != null) {
        listener.onResumed();
      }
      return;
    }
    try {
      if (mediaPlayer == null) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
          state = PlayState.READY;
          if (listener != null) {
            listener.onCompleted();
          }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
          state = PlayState.UNINIT;
          if (listener != null) {
            listener.onError(what);
          }
          return true;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
          if (listener != null) {
            listener.onSeekDone();
          }
        });
      } else {
        mediaPlayer.reset();
      }
      state = PlayState.OPENING;
      if (listener != null) {
        listener.onOpening();
      }
      source.init();
      source.setDataSource(context, mediaPlayer);
      mediaPlayer.setAudioStreamType(streamType);
      mediaPlayer.setLooping(looping);
      mediaPlayer.prepare();
      applyVolume();
      mediaPlayer.start();
      state = PlayState.PLAYING;
      if (listener != null) {
        listener.onPrepared();
        listener.onStarted();
      }
    } catch (Exception e) {
      Logger.error(e);
      state = PlayState.UNINIT;
      if (listener != null) {
        listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
      }
    }
  }

  @Override
  public void stop() {
    if (mediaPlayer != null && (state == PlayState.PLAYING || state == PlayState.PAUSED)) {
      mediaPlayer.stop();
    }
    state = PlayState.STOPPED;
    if (listener != null) {
      listener.onStopped();
    }
  }

  @Override
  public void pause() {
    if (state == PlayState.PLAYING) {
      mediaPlayer.pause();
      state = PlayState.PAUSED;
      if (listener != null) {
        listener.onPaused();
      }
    }
  }

  @Override
  public void release() {
    stop();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (source != null) {
      source.release();
    }
    state = PlayState.UNINIT;
    if (listener != null) {
      listener.onRelease();
    }
  }

  @Override
  public void seekTo(int ms) {
    if (state == PlayState.PLAYING || state == PlayState.PAUSED) {
      if (listener != null) {
        listener.onSeeking();
      }
      mediaPlayer.seekTo(ms);
    }
  }

  @Override
  public void setLooping(boolean looping) {
    this.looping = looping;
    if (mediaPlayer != null) {
      mediaPlayer.setLooping(looping);
    }
  }

  private boolean hasMedia() {
    return mediaPlayer != null && (state == PlayState.PLAYING || state == PlayState.PAUSED
        || state == PlayState.READY);
  }

  @Override
  public int getCurrentPosition() {
    return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
  }

  @Override
  public int getDuration() {
    return hasMedia() ? mediaPlayer.getDuration() : 0;
  }

  @Override
  public boolean isPlaying() {
    return state == PlayState.PLAYING;
  }

  private void applyVolume() {
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(volume[0], volume.length > 1 ? volume[1] : volume[0]);
    }
  }
}
