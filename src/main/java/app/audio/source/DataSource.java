/*
 * Shared source lifecycle: init prepares reading and release frees it.
 */
package app.audio.source;

public interface DataSource {

  void init();

  void release();

}
