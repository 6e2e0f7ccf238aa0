/*
 * A PlayerView that also acts as an AudioPlayer by forwarding playback calls to the Player held in
 * playParams. Most calls first run checkInitialized. It throws NullPointerException with a message
 * while playParams is null, so playParams must be assigned before playback, and release clears it
 * again. start also binds the SimpleExoPlayer taken from the media player's PlaybackInfo to this
 * view and registers this view as its playback preparer.
 */
package com.ixrovan.player.instance.exoplayer;

import android.content.Context;
import android.util.AttributeSet;

import app.audio.listener.PlayerListener;
import app.audio.source.DataSource;
import app.audio.track.AudioPlayer;
import app.audio.track.PlaybackInfo;
import media.player.Player;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Objects;

public class ExoVideoView extends PlayerView implements AudioPlayer, PlayerControlView.VisibilityListener, PlaybackPreparer {

  public Context context;
  /**
   * Assigned by the caller before playback calls; release sets it back to null, after which calls
   * guarded by checkInitialized throw until it is assigned again.
   */
  public Player playParams;

  public ExoVideoView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public ExoVideoView(Context context, AttributeSet attributeSet, int defaultStyleAttr) {
    super(context, attributeSet, defaultStyleAttr);
    this.context = context;
  }

  @Override
  public void setListener(PlayerListener listener) {
    this.checkInitialized();
    this.playParams.setListener(listener);
  }

  @Override
  public void setSource(DataSource dataSource) {

  }

  @Override
  public void setSpeed(float... speed) {
    this.playParams.setSpeed(speed);
  }

  @Override
  public PlaybackInfo getPlaybackInfo() {
    this.checkInitialized();
    return this.playParams.getMediaPlayer().getPlaybackInfo();
  }

  public final void checkInitialized() {
    Objects.requireNonNull(this.playParams, "please initialize the player by call initPlayParams(ExoPlayerParams exoPlayerParams) method.");
  }

  @Override
  public int getCurrentPosition() {
    this.checkInitialized();
    return this.playParams.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    this.checkInitialized();
    return this.playParams.getDuration();
  }

  @Override
  public boolean isPlaying() {
    this.checkInitialized();
    return this.playParams.isPlaying();
  }

  @Override
  public void pause() {
    this.checkInitialized();
    this.playParams.pause();
  }

  @Override
  public void release() {
    this.checkInitialized();
    this.playParams.release();
    // Cleared so later guarded calls fail in checkInitialized instead of reaching the released
    // player.
    this.playParams = null;
  }

  @Override
  public void seekTo(int msec) {
    this.checkInitialized();
    this.playParams.seekTo(msec);
  }

  @Override
  public void setLooping(boolean isLooping) {
    this.checkInitialized();
    this.playParams.setLooping(isLooping);
  }

  @Override
  public void start() {
    this.checkInitialized();
    this.playParams.start();

    PlaybackInfo playbackInfo = this.playParams.getMediaPlayer().getPlaybackInfo();
    // The player is bound to the view only after playParams has started. The cast throws
    // ClassCastException if PlaybackInfo holds any other player type.
    this.setPlayer((SimpleExoPlayer) playbackInfo.getPlayer());

    this.setPlaybackPreparer(this);
  }

  @Override
  public void stop() {
    this.checkInitialized();
    this.playParams.stop();
  }

  @Override
  public void preparePlayback() {
  }

  @Override
  public void onVisibilityChange(int visibility) {
  }
}
