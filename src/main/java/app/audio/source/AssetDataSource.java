/*
 * Gives a MediaPlayer an asset's file descriptor together with its start offset and length, so
 * only that slice of the file is played. init and release do nothing, so this class neither opens
 * nor closes the descriptor.
 */
package app.audio.source;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class AssetDataSource implements MediaSource {

  private AssetFileDescriptor descriptor;

  public AssetDataSource(AssetFileDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  @Override
  public void setDataSource(Context context, MediaPlayer player) throws Exception {
    player.setDataSource(descriptor.getFileDescriptor(),
        descriptor.getStartOffset(), descriptor.getLength());
  }

  @Override
  public void init() {

  }

  @Override
  public void release() {

  }
}
