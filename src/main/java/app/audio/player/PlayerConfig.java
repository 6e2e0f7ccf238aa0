/*
 * Immutable player settings built through the nested Builder. Building also changes the static
 * Logger: its tag is set from a non-empty source and its enabled flag from debug.
 */
package app.audio.player;

import android.text.TextUtils;

import util.log.Logger;

public class PlayerConfig {

  private int bufferSize;

  /**
   * Runs on every build, so the most recently built config sets the logger state.
   */
  private PlayerConfig (Builder builder) {
    if (!TextUtils.isEmpty(builder.source)) {
      Logger.setTag(builder.source);
    }
    Logger.setEnabled(builder.debug);
    bufferSize = builder.bufferSize;
  }

  public int getBufferSize() {
    return bufferSize;
  }

  public static class Builder {

    private String source;
    private boolean debug;
    /**
     * Stays 0 unless setBufferSize is called.
     */
    private int bufferSize;

    public PlayerConfig build () {
      return new PlayerConfig(this);
    }

    public Builder setDebug (boolean enable) {
      this.debug = enable;
      return this;
    }

    public Builder setSource (String source) {
      this.source = source;
      return this;
    }

    public Builder setBufferSize (int bufferSize) {
      this.bufferSize = bufferSize;
      return this;
    }
  }
}
