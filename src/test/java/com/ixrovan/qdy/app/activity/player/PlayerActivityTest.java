/*
 * Plays a downloaded work through the player screen, with Robolectric's shadow media player as the
 * device player. setUp starts BackendStandIn and rebuilds the player singletons. The test hands
 * the screen a PlayerInfo with a local MP3 path and waits for the speaker description from the
 * backend. It then advances looper time past the file's length to see playback end and the play
 * and pause icons swap.
 */
package com.ixrovan.qdy.app.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.player.manager.PlayManager;

import com.ixrovan.qdy.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void setUp() {
    backend.BackendStandIn.start();
    freshPlayer();
  }

  /** A fresh player for this test's application (the sandbox keeps statics between test classes). */
  public static void freshPlayer() {
    // PlayerManager's instance is reset through ReflectionHelpers and PlayManager's through its
    // public field, then PlayManager is initialized with this test's application.
    org.robolectric.util.ReflectionHelpers.setStaticField(app.audio.player.PlayerManager.class, "instance", null);
    app.player.manager.PlayManager.INSTANCE = null;
    app.player.manager.PlayManager.init(org.robolectric.RuntimeEnvironment.getApplication());
  }

  static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
    // Alternates running main-looper tasks with 50 ms sleeps for up to 200 rounds, about ten
    // seconds; it returns without failing when time runs out, leaving the asserts to report.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
  }

  @Test
  public void opensAWorkOfTheStandInAndPlaysItToCompletion() throws Exception {
    // the works list hands over the work's downloaded MP3
    File mp3 = tmp.newFile("w1.mp3");
    Files.copy(new File("stubs/backend/data/oss/example-bucket/works/w1.mp3").toPath(), mp3.toPath(),
        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    // the device's media player: this file lasts 3.46 s
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3460, 0));
    PlayerInfo info = new PlayerInfo();
    info.setWorksId("w1");
    info.setUserId(10002);
    info.setBgMusicId("m1");
    info.setSpeakerId("s1");
    info.setFromType(PlayerInfo.FROM_WORKS_PAGE);
    info.setFilePath(mp3.getPath());
    // The screen takes all its input from the playerInfo parcelable extra.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("playerInfo", info);

    PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    // The description for speaker s1 loads asynchronously from the backend, so the asserts wait
    // for it first.
    idleUntil(() -> activity.speakerDescTv.getText().length() > 0);

    assertEquals("温柔女声", activity.speakerDescTv.getText().toString());
    assertTrue(PlayManager.getInstance().isPlaying());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_icon).getVisibility());

    // Four seconds of looper time pass the 3460 ms duration given to the shadow player, so
    // completion fires and the play icon returns.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertFalse(PlayManager.getInstance().isPlaying());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.play_icon).getVisibility());
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.pause_icon).getVisibility());
  }
}
