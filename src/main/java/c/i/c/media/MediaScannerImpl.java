/*
 * Finds audio files by querying the media store for audio rows ordered by modification time and
 * then checking the direct children of an optional extra directory. Progress and the collected
 * list go to a ScanListener. startScan builds a ScanTask that holds the scanner weakly and submits
 * it to one background thread shared by all instances, so scans run one at a time in submission
 * order. Each candidate path must pass the scanner's PathFilter and a duplicate check before it
 * becomes a MediaItem. cancel only clears a flag that the loops test per item, and a stopped scan
 * still reports the items gathered so far.
 */
package c.i.c.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.thread.NamedRunnable;

public class MediaScannerImpl implements MediaScanner {
    /**
     * Static and single-threaded, so tasks from every scanner instance queue behind each other.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Context context;
    /**
     * Public and replaceable; the task reads it on each item, so a change takes effect mid-scan.
     */
    public PathFilter filter = new AudioPathFilter();
    public ScanListener listener;
    /**
     * Replaced on each startScan; cancel stops only the most recent task.
     */
    public ScanTask scanTask;

    public MediaScannerImpl(Context context) {
        this.context = context;
    }

    public static class ScanTask implements Runnable {
        public Context context;
        /**
         * Set by start and cleared by stop; both loops test it before each item.
         */
        public boolean running;
        /**
         * If the scanner has been collected by the time the task runs, the query still runs but no
         * item is accepted and no listener is called.
         */
        public WeakReference<MediaScannerImpl> scannerRef;
        public String[] projection;
        public String rootPath;
        public List<MediaItem> items;
        // Concatenation of all paths added so far, used to skip duplicates
        public StringBuffer scannedPaths;


        public ScanTask(Context context, MediaScannerImpl scanner, String path) {
            this.context = context;
            this.rootPath = path;
            scannerRef = new WeakReference<>(scanner);
            items = new ArrayList<>();
            scannedPaths = new StringBuffer();

            projection = new String[]{
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DATE_MODIFIED
            };
        }

        /**
         * Runs on the caller's thread, so onStart fires there before the task is queued; without a
         * live scanner and listener the task is never submitted.
         */
        public void start() {
            running = true;
            MediaScannerImpl scanner = scannerRef.get();
            if (scanner != null && scanner.listener != null) {
                SdkLog.debug("MediaScanHelperImpl", "onStartScan");
                scanner.listener.onStart();
                // Submits scanner.scanTask, which startScan has just set to this task.
                executor.execute(new NamedRunnable(scanner.scanTask, "[ScanTask]"));
            }
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            // No selection, and rows sorted ascending by DATE_MODIFIED, the SQL default direction.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    MediaStore.Audio.Media.DATE_MODIFIED);
            // The scanner reference is taken once; listener calls below check it and its listener.
            MediaScannerImpl scanner = scannerRef.get();
            // A null cursor ends the scan with onFailed only; onScanned is not called.
            if (cursor == null) {
                if (scanner != null && scanner.listener != null) {
                    SdkLog.debug("MediaScanHelperImpl", "onFailedScan");
                    scanner.listener.onFailed();
                }
                return;
            }

            // Total covers the media store rows plus the entries of the extra directory
            int count = cursor.getCount();
            File[] list = null;
            if (!StringUtils.isEmpty(this.rootPath)) {
                File file = new File(this.rootPath);
                if (file.exists() && file.isDirectory()) {
                    list = file.listFiles();
                    if (list != null) {
                        count += list.length;
                    }
                }
            }
            SdkLog.debug("MediaScanHelperImpl", "ScanTask | count = " + count);

            try {
                int progress = 0;
                while (true) {
                    if (!running) {
                        break;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                    progress++;
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String displayName = FileUtils.removeFileExtension(new File(data).getName());
                    // The media store value is in seconds; multiplying by 1000 matches the
                    // milliseconds File.lastModified gives for directory entries, so 5 becomes
                    // 5000.
                    long addedTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000;
                    SdkLog.debug("MediaScanHelperImpl", "ScanTask | displayName = " + displayName + ", data = " + data + ", addedTime = " + addedTime);
                    // Media store rows are checked before the directory, so a file found in both
                    // keeps its media store title and time.
                    if (scanner != null && scanner.filter.accept(data) && !scannedPaths.toString().contains(data)) {
                        items.add(new MediaItem(displayName, data, addedTime));
                        scannedPaths.append(data);
                    }
                    if (scanner != null && scanner.listener != null) {
                        scanner.listener.onProgress(progress, count);
                    }
                }

                if (list != null) {
                    for (File child : list) {
                        // Counts every child, including subdirectories and rejected files, so
                        // progress reaches count when the loop finishes.
                        progress++;
                        if (!running) {
                            break;
                        }
                        if (child != null && child.isFile() && scanner != null && scanner.filter.accept(child.getAbsolutePath()) && !scannedPaths.toString().contains(child.getAbsolutePath())) {
                            items.add(new MediaItem(FileUtils.removeFileExtension(child.getName()), child.getAbsolutePath(), child.lastModified()));
                            scannedPaths.append(child.getAbsolutePath());
                        }
                        if (scanner != null && scanner.listener != null) {
                            scanner.listener.onProgress(progress, count);
                        }
                    }
                }
                // Also reached after cancel, delivering only the items gathered before the stop.
                if (scanner != null && scanner.listener != null) {
                    SdkLog.debug("MediaScanHelperImpl", "onCompletedScan, size = " + items.size());
                    scanner.listener.onScanned(items);
                }
            } finally {
                // Closes the cursor even when the filter or a listener throws.
                cursor.close();
            }
        }
    }

    @Override
    public void startScan(String path) {
        // A new task per call; an earlier task is not stopped here and keeps its place ahead in
        // the shared queue.
        scanTask = new ScanTask(context, this, path);
        scanTask.start();
    }

    @Override
    public void setListener(ScanListener callback) {
        listener = callback;
    }

    @Override
    public void cancel() {
        // Does nothing before the first startScan.
        if (scanTask != null) {
            scanTask.stop();
        }
    }
}
