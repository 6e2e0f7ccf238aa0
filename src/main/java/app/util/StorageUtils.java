package app.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    /**
     * The app's own external files directory (no permission needed), or its internal files
     * directory when no external storage is mounted.
     */
    public static String getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so fall back to
        // internal storage.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
