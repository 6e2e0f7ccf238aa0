/*
 * The playback engines a player can be built on.
 */
package app.audio.track;

public enum PlayerType {
  AUDIO_TRACK, MEDIA_PLAYER, EXO_PLAYER
}
