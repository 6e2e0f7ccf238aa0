/*
 * Plays raw PCM files through PlayControlImpl and checks PlayManager's playing state and the
 * listener events in order. setUp clears the player singletons and calls PlayManager.init again
 * with this test's application, because statics survive between test classes in the sandbox.
 * Writing happens off the test thread, so the first test waits on a byte counter fed by
 * ShadowAudioTrack. reportNewPosition injects the track's position events, and idling the main
 * looper then delivers progress and completion callbacks. The pause-and-resume test and the
 * near-end pause test check that pausing keeps the player and stops completion.
 */
package app.torretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioTrack;
import android.os.Looper;

import app.audio.listener.PlayerListener;
import app.player.manager.PlayManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayControlTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Stores listener callbacks in arrival order. The tests read its first and last entries and
   * which names it contains.
   */
  private final List<String> events = new ArrayList<>();

  /** Records the events a screen would show. */
  private final PlayerListener listener = new PlayerListener() {
    @Override public void onPrepared() { events.add("prepared"); }
    @Override public void onProgress(int currentPos, int duration) { events.add("progress " + currentPos + "/" + duration); }
    @Override public void onError(int errorCode) { events.add("error"); }
    @Override public void onCompleted() { events.add("completed"); }
    @Override public void onRelease() {}
    @Override public void onOpening() { events.add("opening"); }
    @Override public void onFormatChanged(int format, int channels, int bitSize, int packetSize) {}
    @Override public void onStarted() {}
    @Override public void onStopped() { events.add("stopped"); }
    @Override public void onResumed() { events.add("resumed"); }
    @Override public void onPaused() { events.add("paused"); }
    @Override public void onSeeking() {}
    @Override public void onSeekDone() {}
  };

  @Before
  public void setUp() {
    // a fresh player for this test's application (the sandbox keeps statics between test classes)
    org.robolectric.util.ReflectionHelpers.setStaticField(app.audio.player.PlayerManager.class, "instance", null);
    app.player.manager.PlayManager.INSTANCE = null;
    app.player.manager.PlayManager.init(org.robolectric.RuntimeEnvironment.getApplication());
  }

  /** What the device's AudioTrack does every notification period while it plays. */
  private static void reportNewPosition(AudioTrack track) {
    // Calls the track's static native-event entry point with the track wrapped in a WeakReference,
    // the form that method takes, and zero or null for the remaining arguments.
    ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
        ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, 4),
        ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
  }

  @Test
  public void playsAPcmFileThroughTheTrackToCompletion() throws Exception {
    File pcm = tmp.newFile("record.data");
    Files.write(pcm.toPath(), new byte[16000]); // 0.5 s of 16 kHz mono 16-bit
    AtomicLong written = new AtomicLong();
    // Adds up every byte the shadow track receives, so the loop below can wait until the whole
    // file was written.
    ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));

    PlayControlImpl control = new PlayControlImpl(listener);
    control.setPath(pcm.getPath());
    control.play();
    assertTrue(PlayManager.getInstance().isPlaying());
    // Waits up to about 2 seconds of real time, because writing happens on another thread.
    for (int i = 0; i < 200 && written.get() < pcm.length(); i++) {
      Thread.sleep(10);
    }
    // every byte reaches the track, the first chunk included
    assertEquals(pcm.length(), written.get());

    AudioTrack track = (AudioTrack) PlayManager.getInstance().player.getMediaPlayer().getPlaybackInfo().getPlayer();
    reportNewPosition(track);
    // After one position event, 600 ms of main-looper time lets playback of the 0.5 s file end.
    // Progress reaches 500/500, the file's length in milliseconds, and "completed" is the last
    // event.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

    assertEquals("opening", events.get(0));
    assertTrue(events.toString(), events.contains("progress 500/500"));
    assertEquals("completed", events.get(events.size() - 1));
    assertTrue(!PlayManager.getInstance().isPlaying());
  }

  @Test
  public void pauseThenResumeKeepsThePlayer() throws Exception {
    File pcm = tmp.newFile("long.data");
    Files.write(pcm.toPath(), new byte[64000]);
    PlayControlImpl control = new PlayControlImpl(listener);
    control.setPath(pcm.getPath());
    control.play();
    control.pause();
    assertTrue(!PlayManager.getInstance().isPlaying());
    // Seeks while paused. The next play must still resume the same player, giving "resumed" and a
    // playing state.
    PlayManager.getInstance().seekTo(1000);
    control.play();
    assertTrue(PlayManager.getInstance().isPlaying());
    assertTrue(events.toString(), events.contains("paused") && events.contains("resumed"));
  }

  @Test
  public void aTrackPausedNearItsEndDoesNotComplete() throws Exception {
    File pcm = tmp.newFile("end.data");
    Files.write(pcm.toPath(), new byte[64000]); // 2 s of 16 kHz mono 16-bit
    PlayControlImpl control = new PlayControlImpl(listener);
    control.setPath(pcm.getPath());
    control.play();
    AudioTrack track = (AudioTrack) PlayManager.getInstance().player.getMediaPlayer().getPlaybackInfo().getPlayer();
    // 1.1 s played: the finish is now due within a second
    for (int i = 0; i < 110; i++) {
      reportNewPosition(track);
    }
    // Delivers the queued position events before pausing.
    shadowOf(Looper.getMainLooper()).idle();
    control.pause();
    // Advances 1500 ms, more than the 0.9 s left of the 2 s file, so a completion that still fired
    // while paused would appear in events.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertTrue(events.toString(), events.contains("paused") && !events.contains("completed"));
  }
}
