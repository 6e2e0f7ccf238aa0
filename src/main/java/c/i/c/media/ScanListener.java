/*
 * onStart comes on the thread calling startScan, the rest on the scan thread; onProgress gets
 * items processed and the total.
 */
package c.i.c.media;

import java.util.List;

public interface ScanListener {
    void onProgress(int count, int size);

    void onScanned(List<MediaItem> list);

    void onFailed();

    void onStart();
}
