/*
 * A compound control for audio playback. It inflates play and pause icons, elapsed and total time
 * labels, a seek bar and two play-mode icons into itself, and drives a PlayControlImpl. That
 * player is built with the PlayerListener from getOnPlayEventListener, so its events swap the play
 * and pause icons, refresh the time labels and seek bar, and are passed on to an optional
 * PlayCallback. Clicks on the icons call the player through onClick. A seek-bar drag sets
 * isTracking, which stops progress updates until release, then seeks. Choosing a mode in the
 * PlayModePopup swaps the mode icon and sets the player's loop flag.
 */
package com.ixrovan.qdy.app.activity.playctlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.listener.PlayerListener;
import app.util2.AppUtils;
import app.torretec.PlayCallback;
import app.torretec.PlayControl;
import app.torretec.PlayControlImpl;
import app.player.PlayModePopup;

import com.ixrovan.qdy.R;

/**
 * play contrl view
 */

public class TorreTecView extends FrameLayout implements View.OnClickListener {

    public ImageView playIcon;
    public ImageView pauseIcon;
    public TextView curPlayTimesTv;
    public TextView durationPlayTimesTv;
    public SeekBar playSeekBar;
    public PlayControl player;
    /**
     * Set true when a seek-bar touch starts and false when it ends; onProgress reads it to leave
     * the bar alone while the user drags.
     */
    public boolean isTracking;
    public ImageView singlePlayModeIv;
    public ImageView loopModeIv;
    public PlayCallback torreTecEventListener;
    public PlayModePopup popWindow;

    public TorreTecView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view itself, so the lookups through view
        // and the plain findViewById calls below search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.play_ctl_view_layout, this, true);

        playIcon = (ImageView) view.findViewById(R.id.play_icon);
        pauseIcon = (ImageView) view.findViewById(R.id.pause_icon);
        curPlayTimesTv = (TextView) view.findViewById(R.id.cur_play_times_tv);
        durationPlayTimesTv = (TextView) view.findViewById(R.id.duration_play_times_tv);
        playSeekBar = (SeekBar) view.findViewById(R.id.play_sb);

        singlePlayModeIv = (ImageView) findViewById(R.id.single_play_mode_iv);
        loopModeIv = (ImageView) findViewById(R.id.loop_mode_iv);

        popWindow = new PlayModePopup(context);

        // The listener reads fields such as torreTecEventListener and the icons when an event
        // arrives, so events reach whatever is set at that moment.
        player = new PlayControlImpl(getOnPlayEventListener());

        singlePlayModeIv.setOnClickListener(this);
        loopModeIv.setOnClickListener(this);

        playIcon.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Tracking is cleared before seeking, so the next progress event is drawn again.
                isTracking = false;
                // The bar's max is set from the player's allDuration in onProgress, so the thumb
                // position is in the player's own time units. It is passed unchanged both to the
                // label formatter and to seekTo.
                curPlayTimesTv.setText(AppUtils.formatMinuteSecond(seekBar.getProgress()));
                player.seekTo(seekBar.getProgress());
            }
        });

        popWindow.setListener(new PlayModePopup.PlayModeListener() {
            @Override
            public void onSingleSelected() {
                showSinglePlayMode();
                player.setLoopPlay(false);
            }

            @Override
            public void onLoopSelected() {
                showLoopPlayMode();
                player.setLoopPlay(true);
            }
        });

    }

    private PlayerListener getOnPlayEventListener() {
        return new PlayerListener() {
            @Override
            public void onOpening() {
                // PlayCallback is optional; every forwarding below checks for null first.
                if (torreTecEventListener != null) {
                    torreTecEventListener.onCompleted();
                }
                // Playback is running, so only the pause icon is offered.
                playIcon.setVisibility(INVISIBLE);
                pauseIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onFormatChanged(int channels, int samplerate, int samplesize, int bitrate) {


            }

            @Override
            public void onPrepared() {


            }

            @Override
            public void onResumed() {
                if (torreTecEventListener != null) {
                    torreTecEventListener.onCompleted();
                }
                playIcon.setVisibility(INVISIBLE);
                pauseIcon.setVisibility(VISIBLE);
            }


            @Override
            public void onPaused() {
                if (torreTecEventListener != null) {
                    torreTecEventListener.onPrepareStart();
                }
                // Playback has halted, so only the play icon is offered.
                playIcon.setVisibility(VISIBLE);
                pauseIcon.setVisibility(INVISIBLE);
            }

            @Override
            public void onProgress(int progress, int allDuration) {
                // Skipping updates while dragging keeps player ticks from pulling the thumb out
                // from under the user's finger.
                if (isTracking) {
                    return;
                }
                curPlayTimesTv.setText(AppUtils.formatMinuteSecond(progress));

                durationPlayTimesTv.setText(AppUtils.formatMinuteSecond(allDuration));

                // Max is updated on every tick and before the progress. A bar still at its default
                // max of 100 would clamp a progress of 5000 to 100 if the order were reversed.
                playSeekBar.setMax(allDuration);
                playSeekBar.setProgress(progress);
            }


            @Override
            public void onSeeking() {

            }

            @Override
            public void onSeekDone() {

            }

            @Override
            public void onCompleted() {
                if (torreTecEventListener != null) {
                    torreTecEventListener.onError();
                }
                playIcon.setVisibility(VISIBLE);
                pauseIcon.setVisibility(INVISIBLE);
            }

            // Icons are left as they are here; resetPlayback sets them itself after calling stop.
            @Override
            public void onStopped() {
                if (torreTecEventListener != null) {
                    torreTecEventListener.onPrepareStart();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (torreTecEventListener != null) {
                    torreTecEventListener.onProgress();
                }
                playIcon.setVisibility(VISIBLE);
                pauseIcon.setVisibility(INVISIBLE);
            }

            @Override
            public void onRelease() {

            }
        };
    }

    /**
     * 取消播放
     */
    public void cancelPlay() {
        player.cancel();
    }

    public void play() {
        player.play();
    }

    public void setPlayPath(String filePath) {
        player.setPath(filePath);
    }

    /**
     * Stops the player and returns the elapsed label, thumb and icons to their start state. The
     * duration label and the bar's max keep their last values.
     */
    public void resetPlayback() {
        player.stop();
        curPlayTimesTv.setText("00:00");
        playSeekBar.setProgress(0);
        playIcon.setVisibility(VISIBLE);
        pauseIcon.setVisibility(INVISIBLE);
    }

    public final void pausePlay() {
        player.pause();
    }

    public void setDurationPlayTimes(long playSeconds) {
        // Uses formatUtcTime rather than the formatMinuteSecond used in onProgress, and the next
        // progress event overwrites this text.
        durationPlayTimesTv.setText(AppUtils.formatUtcTime(playSeconds));
    }

    public void setTorreTecEventListener(PlayCallback torreTecEventListener) {
        this.torreTecEventListener = torreTecEventListener;
    }

    private int getPopWindowHeight() {
        // Zero is an UNSPECIFIED measure spec, so the content reports its natural height even
        // before the popup has been shown.
        popWindow.getContentView().measure(0, 0);
        int height = popWindow.getContentView().getMeasuredHeight();
        return height;
    }

    private int getViewY() {
        int[] location = new int[2];
        // Element 1 of the screen location is the top edge of the icon in pixels.
        singlePlayModeIv.getLocationOnScreen(location);
        return location[1];
    }

    public final void showSinglePlayMode() {
        singlePlayModeIv.setVisibility(VISIBLE);
        loopModeIv.setVisibility(INVISIBLE);
    }

    public final void showLoopPlayMode() {
        singlePlayModeIv.setVisibility(INVISIBLE);
        loopModeIv.setVisibility(VISIBLE);
    }

    /**
     * Unlike showSinglePlayMode and showLoopPlayMode, which show one icon each, true makes both
     * icons visible together.
     */
    public void setPlayModeIsDisplay(boolean isDisplayed) {
        if (isDisplayed) {
            singlePlayModeIv.setVisibility(VISIBLE);
            loopModeIv.setVisibility(VISIBLE);
        } else {
            singlePlayModeIv.setVisibility(INVISIBLE);
            loopModeIv.setVisibility(INVISIBLE);
        }
    }

    public void setPlayTimeViewGone() {
        // GONE, unlike the INVISIBLE used elsewhere, also frees the labels' layout space.
        curPlayTimesTv.setVisibility(GONE);
        durationPlayTimesTv.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == playIcon) {
            play();
        } else if (view == pauseIcon) {
            pausePlay();
        } else if (view == singlePlayModeIv) {
            // The y offset is the icon's top minus the popup height, so the popup sits just above
            // the icon. For example, an icon top of 1500 and a popup height of 300 give y = 1200.
            // The x offset is the my_marge dimension, measured from the end edge.
            popWindow.showAtLocation(singlePlayModeIv, Gravity.TOP | Gravity.END,
                    getContext().getResources().getDimensionPixelSize(R.dimen.my_marge), getViewY() - getPopWindowHeight());
        } else if (view == loopModeIv) {
            // The vertical position comes from singlePlayModeIv's top here too, as getViewY always
            // reads that icon.
            popWindow.showAtLocation(loopModeIv, Gravity.TOP | Gravity.END,
                    getContext().getResources().getDimensionPixelSize(R.dimen.my_marge), getViewY() - getPopWindowHeight());
        }
    }
}
