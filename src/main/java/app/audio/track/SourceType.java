/*
 * The source kinds: URI for FilePlayRequest, FILE_DESCRIPTOR for FileDescriptorParams.
 */
package app.audio.track;

public enum SourceType {
  URI, FILE_DESCRIPTOR
}
