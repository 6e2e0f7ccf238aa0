package app.audio.track;

import android.content.res.AssetFileDescriptor;

/**
 * A slice of a file (an asset) to play.
 */
public class FileDescriptorParams extends MediaParams {

  /**
   * The descriptor's start offset and length mark the slice within its file.
   */
  private final AssetFileDescriptor descriptor;

  public FileDescriptorParams(AssetFileDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  public AssetFileDescriptor getDescriptor() {
    return descriptor;
  }

  @Override
  public SourceType getType() {
    return SourceType.FILE_DESCRIPTOR;
  }
}
