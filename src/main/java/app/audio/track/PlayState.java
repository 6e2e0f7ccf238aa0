/*
 * Playback states, from UNINIT before any setup through PLAYING, PAUSED, STOPPED and READY.
 */
package app.audio.track;

public enum PlayState {
  UNINIT, OPENING, PLAYING, PAUSED, STOPPED, READY
}
