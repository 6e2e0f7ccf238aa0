/*
 * Implements Player by forwarding each control call to an AudioPlayer, and adds audio focus
 * handling and a progress timer driven by the player's events. initialize must run before any
 * control method. It stores the player, builds the MediaFocus and a main-thread Handler, and
 * installs internalListener on the player. internalListener starts focus and the timer on prepared
 * and resumed, and drops both on paused, stopped, completed, error and release. It forwards each
 * event to the outside listener when one is set. The timer reads position and duration on its own
 * thread and posts them back through internalListener.onProgress.
 */
package media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.audio.player.PlayerConfig;
import media.focus.MediaFocus;
import app.audio.listener.PlayerListener;
import util.log.Logger;
import app.audio.track.AudioPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放类
 */

public class PlayerWrapper implements Player {

    private Context context;
    private AudioPlayer mediaPlayer;
    private MediaFocus mediaFocus;

    private PlayerListener listener;

    /**
     * Field initializers run before this body, so a positive getBufferSize from the config
     * replaces the default tick of 1000 ms. A null config, or a value of 0 or below, keeps 1000.
     */
    public PlayerWrapper(Context context, PlayerConfig playerConfig) {
        this.context = context;
        if (playerConfig != null && playerConfig.getBufferSize() > 0) {
            updateInterval = playerConfig.getBufferSize();
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * This method and the other delegates use mediaPlayer directly, and it stays null until
     * initialize has run.
     */
    @Override
    public void setSpeed(float... speed) {
        mediaPlayer.setSpeed(speed);
    }

    @Override
    public AudioPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public void setLooping(boolean b) {
        mediaPlayer.setLooping(b);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    /**
     * If MediaFocus rejects a null context or player, its exception propagates from here after
     * mediaPlayer has already been stored and before the listener is installed.
     */
    public void initialize(AudioPlayer player) throws Exception {

        this.mediaPlayer = player;
        mediaFocus = new MediaFocus(context, player);
        handler = new Handler(Looper.getMainLooper());

        // 设置播放器的 listener
        mediaPlayer.setListener(internalListener);
    }

    /**
     * At most one timer exists at a time. startTimeTicker2 replaces any existing one, and
     * cancelTimeTicker2 clears it.
     */
    private Timer timer;
    private int updateInterval = 1000;
    /**
     * Created with the instance, but it only receives events once initialize passes it to the
     * player.
     */
    private PlayerListener internalListener = new PlayerListener() {
        @Override
        public void onProgress(int currentPosition, int duration) {
            Logger.debug("currentPosition: " + currentPosition + " duration: " + duration);
            if (listener != null)
                listener.onProgress(currentPosition, duration);
        }

        @Override
        public void onCompleted() {
            // Each terminal event stops ticking and releases focus before notifying the outside
            // listener.
            cancelTimeTicker2();
            mediaFocus.cancelFocus();
            if (listener != null)
                listener.onCompleted();
        }

        @Override
        public void onStarted() {
            if (listener != null)
                listener.onStarted();
        }

        @Override
        public void onPaused() {
            cancelTimeTicker2();
            mediaFocus.cancelFocus();
            if (listener != null)
                listener.onPaused();
        }

        @Override
        public void onFormatChanged(int format, int width, int height, int sar) {
            if (listener != null) {
                listener.onFormatChanged(format, width, height, sar);
            }
        }

        @Override
        public void onOpening() {
            if (listener != null) {
                listener.onOpening();
            }
        }

        @Override
        public void onResumed() {
            startTimeTicker2();
            mediaFocus.requestFocus2();
            if (listener != null) {
                listener.onResumed();
            }
        }

        @Override
        public void onSeeking() {
            if (listener != null) {
                listener.onSeeking();
            }
        }

        @Override
        public void onSeekDone() {
            if (listener != null) {
                listener.onSeekDone();
            }
        }

        @Override
        public void onStopped() {
            cancelTimeTicker2();
            mediaFocus.cancelFocus();
            if (listener != null) {
                listener.onStopped();
            }
        }

        @Override
        public void onError(int errorCode) {
            cancelTimeTicker2();
            mediaFocus.cancelFocus();
            if (listener != null) {
                listener.onError(errorCode);
            }
        }

        @Override
        public void onPrepared() {
            mediaFocus.requestFocus2();
            startTimeTicker2();
            if (listener != null) {
                listener.onPrepared();
            }
        }

        @Override
        public void onRelease() {
            cancelTimeTicker2();
            mediaFocus.cancelFocus();
            if (listener != null)
                listener.onRelease();

        }
    };

    /**
     * Bound to the main looper, so progress reaches the listener on the UI thread no matter which
     * thread the timer runs on.
     */
    private Handler handler;

    /**
     * 启动进度计时器
     */
    private void startTimeTicker2() {

        Logger.debug("startTimeTicker()");

        // Prepared and resumed both start ticking, and cancelling the old timer first keeps two
        // timers from running at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // A delay of 0 gives an immediate first tick and then one every updateInterval ms. With
        // 1000 ms, the ticks fall at 0, 1000, 2000 ms and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // An exception here would end the Timer thread, so a failed read is dropped and
                // only that tick is lost.
                try {
                    // 在计时器线程中读取进度
                    final int currentPosition = mediaPlayer.getCurrentPosition();
                    final int duration = mediaPlayer.getDuration();
                    // 切换到主线程执行
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            internalListener.onProgress(currentPosition, duration);
                        }
                    });

                } catch (Exception e) {
                }
            }

        }, 0, updateInterval);
    }

    /**
     * 取消一个计时器
     */
    private void cancelTimeTicker2() {
        Logger.debug("cancelTimeTicker()");
        // With no timer running, this does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
