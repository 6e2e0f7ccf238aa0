/*
 * Preview callbacks CreateDataImpl relays from the music download; start and complete carry a null
 * file when no download is needed.
 */
package app.create;

import java.io.File;

public interface DownloadListener2 {
    void onStart(File file);

    void onProgress(File file, long start, long length);

    void onError(File file, String error, String desc);

    void onComplete(File file);
}
