/*
 * Each computeMd5 starts its own thread, which hashes the file through fileMd5 and then reports
 * through the callback. A cancel() issued while a computation runs stops that computation from
 * reporting. fileMd5 can also be called directly, and it blocks.
 */
package app.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Computes a file's md5 (32 lower-case hex digits) on a background thread. The callback runs on that
 * thread with null when the file can't be read; after cancel() no callback comes.
 */
public class Md5Calculator {

    public interface Md5Callback {
        void onResult(String md5);
    }

    /**
     * Counts cancel() calls. Each computation records the count when it starts and reports only if
     * the count is unchanged, so a cancel silences every job already started but no later one.
     * Example: A starts at 0, cancel raises it to 1, B starts at 1; A stays silent and B reports.
     */
    private final AtomicInteger cancelCount = new AtomicInteger();

    public void computeMd5(final String filePath, final Md5Callback callback) {
        final int startCancelCount = cancelCount.get();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String md5 = fileMd5(filePath);
                // With a null callback the hash still runs, but nothing is reported.
                if (cancelCount.get() == startCancelCount && callback != null) {
                    callback.onResult(md5);
                }
            }
        }, "Md5Calculator").start();
    }

    public void cancel() {
        cancelCount.incrementAndGet();
    }

    public static String fileMd5(String filePath) {
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads 8 KB at a time, so large files are never held in memory whole.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" keeps leading zeros, so byte 0x0a gives "0a" and the 16-byte digest
                // always becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
