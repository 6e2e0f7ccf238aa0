/*
 * Requests and abandons system audio focus on the music stream for one AudioPlayer, and passes
 * focus changes on to focusListener whenever that field is non-null. The focused flag makes
 * repeated calls do nothing. requestFocus2 sends a request only while the flag is clear, and
 * cancelFocus abandons focus only while it is set. Both calls pass the same focusChangeListener
 * instance. When the system calls that listener, it first reports every change raw through
 * onFocusChanged. It then maps the gain kinds to onFocusGained, a transient loss to
 * onFocusLostTransient and a permanent loss to onFocusLost.
 */
package media.focus;

import android.content.Context;
import android.media.AudioManager;

import util.log.Logger;
import app.audio.track.AudioPlayer;

/**
 * 处理多个播放器的播放焦点问题<br>
 * 无需单独启动<br>
 */
public class MediaFocus {

    /**
     * The application context is stored instead of the caller's, so this object does not hold on
     * to an Activity context.
     */
    private Context context;
    private AudioManager audioManager;
    private FocusListener focusListener;//接口回调
    private AudioPlayer mediaPlayer;
    /**
     * Set as soon as a request is sent, and cleared by cancelFocus or a permanent loss. A
     * transient loss leaves it set.
     */
    private boolean focused;//是否有焦点权限

    /**
     * A null context or player throws a plain checked Exception, which callers must declare or
     * catch.
     */
    public MediaFocus(Context context, AudioPlayer player) throws Exception {

        if (context == null)
            throw new Exception("context object cannot be empty!");

        this.context = context.getApplicationContext();

        if (player == null)
            throw new Exception("in MediaFocus class, player object cannot be empty!");

        mediaPlayer = player;

        if (audioManager == null)
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    private boolean isFocused() {

        return focused;
    }

    private void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * 请求播放音频焦点
     */
    public void requestFocus2() {
        Logger.debug("requestFocus()");
        // While the flag is set, repeated calls do nothing. The request result res is only logged.
        if (audioManager != null && !isFocused()) {
            int res = audioManager.requestAudioFocus(
                    focusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN
            );
            Logger.debug("播放焦点：" + res);
            setFocused(true);
        }
    }

    /**
     * 释放焦点
     */
    public void cancelFocus() {
        Logger.debug("cancelFocus");
        if (audioManager != null && isFocused()) {
            // The listener passed here is the same instance used in the request, which is how
            // AudioManager pairs the abandon with the request.
            audioManager.abandonAudioFocus(focusChangeListener);
            setFocused(false);
        }
    }

    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.debug("onAudioFocusChange | focusChange = " + focusChange);
                    // onFocusChanged receives every code, including codes the switch below
                    // ignores, before any specific callback runs.
                    if (focusListener != null) {
                        focusListener.onFocusChanged(focusChange, mediaPlayer);
                    }
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            Logger.debug("AUDIOFOCUS_GAIN");
                            if (focusListener != null)
                                focusListener.onFocusGained(mediaPlayer);
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            Logger.debug("AUDIOFOCUS_GAIN_TRANSIENT");
                            if (focusListener != null)
                                focusListener.onFocusGained(mediaPlayer);
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            Logger.debug("AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                            if (focusListener != null)
                                focusListener.onFocusGained(mediaPlayer);
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Logger.debug("AUDIOFOCUS_LOSS_TRANSIENT");
                            if (focusListener != null)
                                focusListener.onFocusLostTransient(mediaPlayer);
                            break;

                        // Only a permanent loss clears the flag, so the next requestFocus2 asks
                        // the system again. After a transient loss, requestFocus2 stays skipped
                        // until cancelFocus runs.
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Logger.debug("AUDIOFOCUS_LOSS");
                            if (focusListener != null)
                                focusListener.onFocusLost(mediaPlayer);
                            setFocused(false);
                            break;
                    }
                }
            };
}
