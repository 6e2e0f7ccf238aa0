/*
 * Plays raw PCM from a PcmSource through an AudioTrack in streaming mode. start opens the source,
 * derives the duration from the byte length and format, creates the track and starts a writer
 * thread that copies chunks into it. The track's periodic callback advances playPosition in 10 ms
 * steps. Near the end, a delayed message on the main-thread handler stops the writer and reports
 * completion, and playback restarts when looping is set. Clips of 160 ms or less skip the track
 * entirely and finish through a delayed message.
 */
package app.audio.track;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.audio.listener.PlayerListener;
import util.log.Logger;
import app.audio.source.DataSource;
import app.audio.source.PcmSource;
import app.log.SdkLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class DefaultAudioTrackPlayer implements AudioPlayer {

  private static final String TAG = "DefaultAudioTrack";
  /**
   * Clips with a duration at or under this value finish by a delayed message, with no AudioTrack
   * created.
   */
  private static final int ONE_PACKET_MS = 160;
  /**
   * Message code for the short-clip finish; code 0 is the near-end finish posted by the periodic
   * callback.
   */
  private static final int MSG_END_PLAY = 1;

  private AudioTrack audioTrack;
  private boolean looping;
  private int streamType;
  private PcmSource pcmSource;
  private PlaybackInfo playbackInfo;
  /**
   * Makes onCompleted fire at most once per start; start clears it and stop sets it.
   */
  private boolean finishSent = false;
  private PlayerListener listener;
  private int positionNotifyPeriod;
  private Thread writerThread;
  private PlayState state = PlayState.UNINIT;
  private boolean paused;
  /**
   * Milliseconds, counted up by the periodic callback rather than read from the track.
   */
  private int playPosition = 0;
  private int duration = 0;
  private int bufferSize = 0;
  private byte[] buffer;
  /**
   * One value is used for both channels; two values set left and right.
   */
  private float[] volume = {1.0F};

  /**
   * Runs on the main looper and holds the player weakly, so pending delayed messages do not keep
   * it reachable. On any message it marks the player STOPPED, clears paused, and interrupts and
   * joins the writer. It then calls notifyFinish for codes 0 and 1 only.
   */
  private static class PcmHandler extends Handler {

    private WeakReference<DefaultAudioTrackPlayer> trackRef;

    public PcmHandler(DefaultAudioTrackPlayer player) {
      super(Looper.getMainLooper());
      trackRef = new WeakReference<>(player);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      DefaultAudioTrackPlayer defaultAudioTrack = trackRef.get();
      SdkLog.debug(TAG, "PcmHandler | defaultAudioTrack = " + defaultAudioTrack);
      if (null == defaultAudioTrack) {
        return;
      }
      try {
        defaultAudioTrack.state = PlayState.STOPPED;
        defaultAudioTrack.paused = false;
        if (defaultAudioTrack.writerThread != null) {
          defaultAudioTrack.writerThread.interrupt();
          // Waiting for the writer to exit keeps it from overlapping a new writer that
          // notifyFinish may start when looping.
          defaultAudioTrack.writerThread.join();
        }
      } catch (Exception e) {
      }
      if (0 == msg.what) {
        SdkLog.debug(TAG, "PcmHandler | receive finish msg, msg = " + 0);
        defaultAudioTrack.notifyFinish();
      } else if (MSG_END_PLAY == msg.what) {
        SdkLog.debug(TAG, "PcmHandler | receive finish msg, msg = " + 1);
        defaultAudioTrack.notifyFinish();
      }
    }
  }

  private PcmHandler handler = new PcmHandler(this);

  @Override
  public void setListener(PlayerListener listener) {
    this.listener = listener;
  }

  /**
   * Stores the values as the volume and applies them at once; null or empty input throws
   * NullPointerException. Before a track exists, the failure inside applyVolume is caught and
   * logged, and the values take effect when the writer starts the track.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void setSpeed(float... volume) {
    if (volume == null || volume.length == 0) {
      throw new NullPointerException("<DefaultAudioTrack> the player volume cannot be empty!");
    }
    this.volume = volume;
    applyVolume();
  }

  /**
   * Casts to PcmSource, so a MediaSource passed here throws ClassCastException.
   */
  @Override
  public void setSource(DataSource source) {
    this.pcmSource = (PcmSource) source;
  }

  public void setStreamType(int streamType) {
    this.streamType = streamType;
  }

  /**
   * The info object is created once, but its track reference is refreshed on each call because
   * start and stop replace the AudioTrack.
   */
  @Override
  public PlaybackInfo getPlaybackInfo() {
    if (playbackInfo == null) {
      playbackInfo = new PlaybackInfo(PlayerType.AUDIO_TRACK);
    }
    playbackInfo.setAudioTrack(audioTrack);
    return playbackInfo;
  }

  /**
   * From PAUSED it only resumes the existing track and reports onResumed. Otherwise it tears down
   * any previous playback, reopens the source and plays from the beginning.
   */
  @Override
  public void start() {
    this.paused = false;
    if (state == PlayState.PAUSED) {
      audioTrack.play();
      applyVolume();
      state = PlayState.PLAYING;
      if (null != listener) {
        listener.onResumed();
      }
      return;
    }
    stopPlayback();

    pcmSource.init();

    this.finishSent = false;
    this.state = PlayState.OPENING;
    if (null != listener) {
      listener.onOpening();
    }
    // 播放位置归零，并按数据长度重新计算总时长
    playPosition = 0;
    long dataLength = pcmSource.getLength();
    // Halving for two channels turns the byte count into bytes per channel. For example, 128000
    // bytes of 16-bit stereo at 16000 Hz becomes 64000, and 1000*8*64000/(16*16000) gives 2000 ms.
    // Channel counts other than two are not divided.
    if (pcmSource.getChannelCount() == 2) {
      dataLength = dataLength / 2;
    }
    duration = (int) ((1000 * 8 * ((float) dataLength)) / (pcmSource.getBitsPerSample()
        * pcmSource.getSampleRate()));
    SdkLog.debug(TAG, "start | mDuration = " + duration);

    /* 音频时长不超过 160 毫秒时，不创建 AudioTrack，用延迟消息直接触发完成。*/
    if (duration <= ONE_PACKET_MS) {
      SdkLog.debug(TAG, "start | mDuration < 160, so start delay msg, direct finish.");
      state = PlayState.PLAYING;
      // Posts code 1 to finish after the clip's length; this path sends no onPrepared.
      handler.sendEmptyMessageDelayed(0x01, duration);
      return;
    }
    // Must follow the duration calculation, because the track's marker position is derived from
    // duration.
    createAudioTrack();

    state = PlayState.PLAYING;
    if (null != listener) {
      listener.onPrepared();
    }

    // The writer thread does the blocking writes and starts the track itself once the first chunk
    // is queued.
    writerThread = new Thread(writeTask);
    writerThread.start();
  }

  /**
   * Reports onStopped, then resetState removes both pending finish codes. When a listener is set,
   * finishSent is also marked, so no onCompleted follows a stop.
   */
  @Override
  public void stop() {
    stopPlayback();
    if (null != listener) {
      listener.onStopped();
    }
    resetState();
  }

  @Override
  public int getCurrentPosition() {
    return playPosition;
  }

  @Override
  public int getDuration() {
    return duration;
  }

  @Override
  public boolean isPlaying() {
    return null != state && state == PlayState.PLAYING;
  }

  /**
   * Acts only while PLAYING, and removes a pending near-end finish (code 0) so a paused clip is
   * not reported complete.
   */
  @Override
  public void pause() {
    if (state == PlayState.PLAYING) {
      handler.removeMessages(0);
      try {
        paused = true;
        audioTrack.pause();
        state = PlayState.PAUSED;
        Logger.debug("pause....");
      } catch (Exception e) {
        Logger.error(e);
      }
      if (null != listener) {
        listener.onPaused();
      }
    }
  }

  @Override
  public void release() {
    stop();
    if (null != pcmSource) {
      pcmSource.release();
    }
  }

  /**
   * Converts ms to a byte offset and rounds it down to a whole frame. For 16-bit stereo at 44100
   * Hz, 3 ms gives 2*2*44100*3/1000 = 529 bytes, and 529 % 4 = 1 trims it to 528. Nothing happens
   * before a track exists. A backward seek first rewinds to 0 and drops a pending near-end finish.
   * While paused, the track is flushed and the chunk read at the new offset is written, so
   * playback resumes there.
   */
  @Override
  public void seekTo(int ms) {
    Logger.debug("seekTo | ms = " + ms);
    if (null == audioTrack) {
      return;
    }
    int bytesPerSample = pcmSource.getBitsPerSample() / 8;
    long offset = ((long) ms) * bytesPerSample * pcmSource.getChannelCount()
        * pcmSource.getSampleRate() / 1000;
    // Aligned to one frame so the channels stay in order.
    int frameSize = bytesPerSample * pcmSource.getChannelCount();
    int newOffset = (int) offset;
    if (newOffset % frameSize != 0) {
      newOffset -= newOffset % frameSize;
    }
    int len = 0;
    try {
      if (ms - playPosition < 0) {
        handler.removeMessages(0);
        pcmSource.seekTo(0);
      }
      pcmSource.seekTo(newOffset);
      playPosition = ms;
      Logger.debug("seekTo1 | mPlayPosition = " + playPosition);
      len = pcmSource.read(buffer);
    } catch (Exception e) {
      Logger.error(e);
    }
    Logger.debug("seekTo | mPlayState = " + state);
    if (state == PlayState.PAUSED) {
      // AudioTrack 未初始化时重建播放，再重新定位
      if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
        Logger.debug("seekTo | start seek to");
        if (null != audioTrack) {
          audioTrack.release();
          audioTrack = null;
        }
        if (null != writerThread) {
          writerThread.interrupt();
          writerThread = null;
        }
        // READY makes start take the full path rather than resume. start resets playPosition to 0,
        // so the seek is repeated on the reopened source.
        state = PlayState.READY;
        start();

        try {
          if (ms - playPosition < 0) {
            pcmSource.seekTo(0);
          }
          pcmSource.seekTo(newOffset);
          playPosition = ms;
          Logger.debug("seekTo2 | mPlayPosition = " + playPosition);
          len = pcmSource.read(buffer);
        } catch (Exception e) {
          Logger.error(e);
        }
      }
      audioTrack.flush();
      audioTrack.write(buffer, 0, len);
    }
  }

  @Override
  public void setLooping(boolean looping) {
    this.looping = looping;
  }

  /**
   * The buffer is the platform minimum for the format, or 1280 bytes when that call returns 0 or a
   * negative error; the track is given twice that size. A depth of 8 bits maps to 8-bit encoding
   * and any other depth to 16-bit. One channel maps to mono and any other count to stereo.
   */
  private void createAudioTrack() {
    int channelType = pcmSource.getChannelCount() == 1
        ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    int bitsType = pcmSource.getBitsPerSample() == 8
        ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    bufferSize = AudioTrack.getMinBufferSize(pcmSource.getSampleRate(),
        channelType, bitsType);
    if (bufferSize <= 0) {
      bufferSize = 1280;
    }
    buffer = new byte[bufferSize];
    audioTrack = new AudioTrack(streamType, pcmSource.getSampleRate(),
        channelType, bitsType, bufferSize * 2, AudioTrack.MODE_STREAM);

    // 通知进度，每 10 毫秒通知一次
    positionNotifyPeriod = 10 * pcmSource.getSampleRate() / 1000;
    audioTrack.setPositionNotificationPeriod(positionNotifyPeriod);
    // Frames at the clip's end, e.g. 44100 Hz and 2000 ms give 88200. Its callback is empty, so
    // completion comes from the periodic path instead.
    int markerPosition = (int) ((pcmSource.getSampleRate() * ((long) duration)) / 1000);
    audioTrack.setNotificationMarkerPosition(markerPosition);

    audioTrack.setPlaybackPositionUpdateListener(positionListener);
  }

  /**
   * Uses setVolume on Lollipop and later for a single value, and setStereoVolume otherwise. Any
   * Throwable, such as calling this with no track yet, is logged and ignored.
   */
  private void applyVolume() {
    try {
      if (volume.length == 1) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          audioTrack.setVolume(volume[0]);
        } else {
          audioTrack.setStereoVolume(volume[0], volume[0]);
        }
      } else {
        audioTrack.setStereoVolume(volume[0], volume[1]);
      }
    } catch (Throwable e) {
      SdkLog.error(TAG, "[doSetVolume]", e);
    }
  }

  /**
   * Drops the writer and sets READY. On the first finish since start, it sends
   * onProgress(duration, duration) and then onCompleted. When looping, it calls start, which
   * reopens the source and plays again.
   */
  private void notifyFinish() {
    if (writerThread != null) {
      writerThread.interrupt();
      writerThread = null;
    }

    state = PlayState.READY;
    SdkLog.debug(TAG, "notifyFinish | mIsSendFinish = " + finishSent
        + ", playEventListener = " + listener);
    if (null != listener && !finishSent) {
      SdkLog.debug(TAG, "notifyFinish | invoke onCompleted()");
      listener.onProgress(getDuration(), getDuration());
      finishSent = true;
      listener.onCompleted();
    }
    handler.removeMessages(0);
    SdkLog.debug(TAG, "notifyFinish | looping = " + looping);
    if (looping) {
      start();
    }
  }

  /**
   * Clearing writerThread ends the writer loop and switches the periodic callback to its reset
   * branch. The track is stopped and released, and the state ends as READY even if stopping
   * throws.
   */
  private void stopPlayback() {
    try {
      playPosition = 0;
      duration = 0;
      if (writerThread != null) {
        writerThread.interrupt();
        writerThread = null;
      }

      if (null != audioTrack) {
        Logger.debug("stopPlay");
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
      }
    } catch (Exception e) {
      Logger.error(e);
    }
    state = PlayState.READY;
  }

  /**
   * Each periodic notification counts as 10 ms, matching the period set in createAudioTrack.
   * Within the last second it posts code 0 with the remaining time; for example, duration 2000 and
   * position 1010 give a 990 ms delay. Because this repeats on every tick, several messages can be
   * queued; notifyFinish removes the ones still pending.
   */
  private AudioTrack.OnPlaybackPositionUpdateListener positionListener =
      new AudioTrack.OnPlaybackPositionUpdateListener() {
        @Override
        public void onMarkerReached(AudioTrack track) {

        }

        @Override
        public void onPeriodicNotification(AudioTrack track) {
          if (null != writerThread) {
            playPosition = playPosition + 10;
            if ((duration - playPosition) <= 1000) {
              handler.sendEmptyMessageDelayed(0,
                  Math.abs(duration - playPosition));
            }
          } else {
              // With no writer, position returns to 0 and the player is marked STOPPED.
              playPosition = 0;
              state = PlayState.STOPPED;
              paused = false;
          }
        }

      };

  /**
   * Writes chunks until the source is exhausted, which is when read returns 0 or -1. It also stops
   * when stop or finish clears writerThread, or when the thread is interrupted.
   */
  private Runnable writeTask = new Runnable() {
    @Override
    public void run() {
      try {
        int len;
        // The first chunk is written before play begins.
        len = pcmSource.read(buffer);
        audioTrack.write(buffer, 0, len);
        audioTrack.play();
        applyVolume();
        len = pcmSource.read(buffer);
        // While paused, the loop polls every 10 ms and writes nothing.
        while (len > 0 && null != writerThread && !Thread.interrupted()) {
          try {
            if (paused) {
              Thread.sleep(10);
              continue;
            }
          } catch (InterruptedException e1) {
            e1.printStackTrace();
            return;
          }
          synchronized (this) {
            // Returns once stopPlayback has released the track.
            if (null == audioTrack) {
              return;
            }
            audioTrack.write(buffer, 0, len);
          }
          len = pcmSource.read(buffer);
          // Holds the chunk already read until the player resumes; an interrupt during this sleep
          // throws and ends the thread through the catches below.
          while (state == PlayState.PAUSED) {
            Thread.sleep(100);
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (NullPointerException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Removes both finish codes so no delayed completion arrives after a stop.
   */
  private void resetState() {
    state = PlayState.READY;
    if (null != listener && !finishSent) {
      finishSent = true;
    }
    handler.removeMessages(0);
    handler.removeMessages(MSG_END_PLAY);
  }
}
