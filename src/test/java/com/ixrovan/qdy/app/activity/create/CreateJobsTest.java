/*
 * Robolectric test of the single-text create screen, plus static helpers that other job tests
 * import. The test walks the create flow in order: preview is refused while signed out, blank text
 * is refused after sign-in, then a speaker and music come back through receiveResult, and preview
 * finally opens once synthesis has written a file. waitFor is the shared polling loop used
 * wherever the app finishes work on other threads. onlineTrack and speaker build the info objects
 * the picker screens would hand back.
 */
package com.ixrovan.qdy.app.activity.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.bgmusic.BgMusicActivity;
import com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity;
import com.ixrovan.qdy.app.activity.preview.PreviewActivity;
import com.ixrovan.qdy.app.activity.speaker.SpeakerActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStack;
import app.create.CreateDataImpl;
import backend.Accounts;
import backend.BackendStandIn;

/** Write a text, choose speaker and music, start the preview. */
@RunWith(RobolectricTestRunner.class)
public class CreateJobsTest {

    @Before
    public void setUp() {
        // Starts the backend, resets the activity stack and signs out before every test.
        BackendStandIn.start();
        ActivityStack.instance = null;
        UserInfoManager.delUserInfo();
    }

    public static void waitFor(BooleanSupplier done) {
        // Defaults to a 30-second wall-clock limit.
        waitFor(30000, done);
    }

    /** Idles the main looper until done holds, failing after timeoutMillis. */
    public static void waitFor(long timeoutMillis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before any idling, so an already-true condition returns at
        // once. Each round runs the main looper's pending tasks, then sleeps 10 ms so background
        // threads can progress.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The first online track of the stand-in's seed, as the picker stores it. */
    public static BgMusicInfo onlineTrack() throws Exception {
        // The path is relative to the working directory the tests run in.
        byte[] mp3 = Files.readAllBytes(Paths.get("stubs/backend/data/oss/example-bucket/bg-music/m1.mp3"));
        StringBuilder md5 = new StringBuilder();
        // Formats the MD5 as lowercase hex, two digits per byte, giving 32 characters, so that
        // both size and hash describe this exact file.
        for (byte b : MessageDigest.getInstance("MD5").digest(mp3)) {
            md5.append(String.format("%02x", b));
        }
        BgMusicInfo info = new BgMusicInfo();
        info.setFileSize(mp3.length);
        info.setFileMd5(md5.toString());
        info.setBgMusicId("m1");
        info.setBgMusicName("轻快钢琴");
        // The resource location is a JSON object naming the bucket and the object key.
        info.setBgMusicResUri("{\"bucketName\":\"example-bucket\",\"objectName\":\"bg-music/m1.mp3\"}");
        return info;
    }

    public static SpeakerInfo speaker() {
        SpeakerInfo speaker = new SpeakerInfo();
        speaker.setSpeakerId("s1");
        speaker.setSpeakerCode("xiaoyan");
        speaker.setSpeakerName("小燕");
        // The engine type is stored as the string "1".
        speaker.setSpeakerEngineType("1");
        return speaker;
    }

    @Test
    public void previewIsLoginGatedRefusesEmptyTextAndOpensWithTheDownloadedMusic() throws Exception {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        // Not signed in yet, so the tap must start FastLoginActivity.
        create.startPreviewView.performClick();
        assertEquals(FastLoginActivity.class.getName(),
                shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        Accounts.signIn("test123", "pass123");
        // Three spaces are refused with the no-content toast, so blank text is treated as empty.
        create.contentEditText.setText("   ");
        create.startPreviewView.performClick();
        assertEquals(create.getString(R.string.no_input_any_content), ShadowToast.getTextOfLatestToast());

        // speaker and music come back from their screens
        create.findViewById(R.id.speaker_parent).performClick();
        Intent speakerPage = shadowOf(create).getNextStartedActivity();
        assertEquals(SpeakerActivity.class.getName(), speakerPage.getComponent().getClassName());
        // The speaker comes back as a "speaker_info" extra under result code 3.
        shadowOf(create).receiveResult(speakerPage, 3, new Intent().putExtra("speaker_info", speaker()));
        create.findViewById(R.id.bg_music_parent).performClick();
        Intent musicPage = shadowOf(create).getNextStartedActivity();
        assertEquals(BgMusicActivity.class.getName(), musicPage.getComponent().getClassName());
        // The music is placed directly in the shared create info, and the result carries no data.
        // The name shown below can therefore only come from the create info.
        CreateDataImpl.getInstance().getCreateInfo().setBgMusic(onlineTrack());
        shadowOf(create).receiveResult(musicPage, 2, null);
        assertEquals("轻快钢琴", ((android.widget.TextView) create.findViewById(R.id.bgMusicName)).getText().toString());

        create.contentEditText.setText("你好，世界。");
        create.startPreviewView.performClick();
        // Waits specifically for PreviewActivity, since other starts may be queued first.
        waitFor(() -> {
            Intent next = shadowOf(create).peekNextStartedActivity();
            return next != null && PreviewActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The preview opens only after a non-empty audio file has been written, and the caption is
        // the text as typed.
        assertTrue(CreateDataImpl.getInstance().getCreateInfo().getFile().length() > 0);
        assertEquals("你好，世界。", CreateDataImpl.getInstance().getCreateInfo().getCaption());
    }
}
