/*
 * Checks that SimplePlayerActivity, launched with a MyRecordInfo under the "my_record_info" extra
 * that points at a copied mp3, shows the record's title and starts PlayManager playing with the
 * pause icon visible. After the main looper runs past the media's length, it checks that playback
 * has stopped, that the elapsed time reads "01:00" and that the play icon is back.
 * PlayerActivityTest.freshPlayer() runs before each test because PlayManager.getInstance() is
 * shared across tests.
 */
package com.ixrovan.qdy.app.activity.simpleplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.player.manager.PlayManager;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;
import com.ixrovan.qdy.app.activity.player.PlayerActivityTest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerActivityTest {

  /**
   * JUnit gives each test a new folder and deletes it afterwards, so the copied mp3 never outlives
   * one test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @org.junit.Before
  public void setUp() {
    PlayerActivityTest.freshPlayer();
  }

  @Test
  public void playsARecordFileWithProgressAndTimes() throws Exception {
    File mp3 = tmp.newFile("record.mp3");
    // newFile has already created an empty record.mp3, so without REPLACE_EXISTING Files.copy
    // would throw FileAlreadyExistsException.
    Files.copy(new File("src/main/assets/encryption.mp3").toPath(), mp3.toPath(),
        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    // the device's media player: this file lasts 60 s
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    MyRecordInfo info = new MyRecordInfo();
    info.setPath(mp3.getPath());
    info.setTitle("我的录音");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class)
        .putExtra("my_record_info", info);

    // setup() takes the activity through create, start and resume, so playback has already begun
    // by the asserts that follow, with no idling.
    SimplePlayerActivity activity = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup().get();
    assertEquals("我的录音", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());
    assertTrue(PlayManager.getInstance().isPlaying());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_icon).getVisibility());

    // Moving the clock 61 s takes the 60000 ms media set above to completion, with one second to
    // spare. 60000 ms is 1 min 0 s, which shows as "01:00".
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    assertFalse(PlayManager.getInstance().isPlaying());
    assertEquals("01:00", ((TextView) activity.findViewById(R.id.cur_play_times_tv)).getText().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.play_icon).getVisibility());
  }
}
