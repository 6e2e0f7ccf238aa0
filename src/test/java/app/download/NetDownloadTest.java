package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.Md5Calculator;

@RunWith(RobolectricTestRunner.class)
public class NetDownloadTest {

    private static final String M1 = "stubs/backend/data/oss/example-bucket/bg-music/m1.mp3";
    /**
     * The URI names the same bucket and object as the local file M1, from which the test reads its
     * expected bytes and md5.
     */
    private static final String M1_URI = "{\"bucketName\":\"example-bucket\",\"objectName\":\"bg-music/m1.mp3\"}";

    /** Records the listener's events in the names the listeners give them (see OssDownloadHelperImpl). */
    static class Events implements DownloadListener2 {
        /**
         * Callbacks may come on other threads. The list is copy-on-write and the code volatile so
         * the test thread can read them after await.
         */
        final List<String> names = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        volatile String code;

        @Override
        public void onDownloadProgress(File tempFile, long currentSize, long totalSize) {
            // Progress may fire many times; recording it once keeps the expected sequence fixed
            // whatever the chunk count.
            if (!names.contains("progress")) {
                names.add("progress");
            }
        }

        @Override
        public void onDownloadStart(File tempFile) {
            names.add("started");
        }

        @Override
        public void onDownloadSuccess(File outputFile) {
            names.add("ready");
            // Success and failure both release the latch, so await returns on whichever comes
            // first.
            done.countDown();
        }

        @Override
        public void onDownloadFailed(File outputFile, String code, String desc) {
            names.add("error");
            this.code = code;
            done.countDown();
        }

        Events await() throws InterruptedException {
            // Fails after 30 s rather than hanging when no final callback arrives.
            assertTrue("download did not finish", done.await(30, TimeUnit.SECONDS));
            return this;
        }
    }

    private File dir;

    @Before
    public void setUp() throws Exception {
        backend.BackendStandIn.start();
        dir = Files.createTempDirectory("downloads").toFile();
    }

    @Test
    public void ossDownloadCompletesIntoTheFileAndIsReusedByPlainName() throws Exception {
        byte[] expected = Files.readAllBytes(new File(M1).toPath());
        String md5 = Md5Calculator.fileMd5(M1);

        Events first = new Events();
        // The arguments are the expected size, md5, object URI, target dir and file name.
        DownloadManager.getInstance().startDownload(expected.length, md5, M1_URI, dir.getPath(), "m1.mp3", first);
        first.await();
        assertEquals("[started, progress, ready]", first.names.toString());
        assertArrayEquals(expected, Files.readAllBytes(new File(dir, "m1.mp3").toPath()));

        // the file is there under its plain (untagged) name with the same size and md5: no new download
        Events second = new Events();
        DownloadManager.getInstance().startDownload(expected.length, md5, M1_URI, dir.getPath(), "m1.mp3", second);
        // The second request must skip both start and progress.
        assertEquals("[ready]", second.await().names.toString());
    }

    @Test
    public void missingObjectReportsTheOssError() throws Exception {
        Events events = new Events();
        DownloadManager.getInstance().startDownload(10, "0123456789abcdef0123456789abcdef",
                "{\"bucketName\":\"example-bucket\",\"objectName\":\"bg-music/none.mp3\"}", dir.getPath(), "none.mp3", events);
        assertEquals("[started, error]", events.await().names.toString());
        // The code passed to onDownloadFailed for a missing object is pinned to "1007".
        assertEquals("1007", events.code);
    }
}
