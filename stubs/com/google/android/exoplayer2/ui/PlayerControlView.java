package com.google.android.exoplayer2.ui;

/**
 * ExoPlayer stand-in (compile only): only the members ExoVideoView uses; nothing in the app
 * starts ExoVideoView, and the app plays audio through its own players.
 */
public class PlayerControlView {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
