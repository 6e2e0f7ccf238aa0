package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * ExoPlayer stand-in (compile only): only the members ExoVideoView uses; nothing in the app
 * starts ExoVideoView, and the app plays audio through its own players.
 */
public class PlayerView extends FrameLayout {

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignored; ExoPlayer's view shows this player.
     */
    public void setPlayer(SimpleExoPlayer player) {
    }

    public void setPlaybackPreparer(PlaybackPreparer preparer) {
    }
}
