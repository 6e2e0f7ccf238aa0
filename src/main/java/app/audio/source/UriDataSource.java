/*
 * Hands MediaPlayer a URI string, parsed with Uri.parse only at setup, along with the context used
 * to resolve it. init and release do nothing.
 */
package app.audio.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class UriDataSource implements MediaSource {

  private String uri;

  public UriDataSource(String uri) {
    this.uri = uri;
  }

  @Override
  public void setDataSource(Context context, MediaPlayer player) throws Exception {
    player.setDataSource(context, Uri.parse(uri));
  }

  @Override
  public void init() {

  }

  @Override
  public void release() {

  }
}
