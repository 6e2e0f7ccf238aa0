/*
 * Call setListener before startScan, because MediaScannerImpl skips the scan entirely when no
 * listener is set.
 */
package c.i.c.media;

public interface MediaScanner {
    void startScan(String path);

    void setListener(ScanListener listener);

    void cancel();
}
