package app.audio.track;

/**
 * A file path or URI string to play.
 */
public class FilePlayRequest extends MediaParams {

  private final String path;

  public FilePlayRequest(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  /**
   * Returns the same string as getPath, with no parsing.
   */
  public String getUri() {
    return path;
  }

  @Override
  public SourceType getType() {
    return SourceType.URI;
  }
}
