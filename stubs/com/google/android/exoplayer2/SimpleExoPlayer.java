package com.google.android.exoplayer2;

/**
 * ExoPlayer stand-in (compile only): only the members ExoVideoView uses; nothing in the app
 * starts ExoVideoView, and the app plays audio through its own players.
 */
public class SimpleExoPlayer {
}
