/*
 * Fills the record works folder with two copies of an asset MP3 and opens the list screen. The
 * test checks that the screen lists both files and that play on a row opens SimplePlayerActivity
 * with that file. It also checks that a confirmed delete removes both the file and its row.
 */
package com.ixrovan.qdy.app.activity.recordcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.myrecord.MyRecordAdapter;
import app.storage.StoragePaths;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;
import com.ixrovan.qdy.app.activity.simpleplayer.SimplePlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordWorksListActivityTest {

  @Test
  public void listsTheRecordWorksPlaysOneAndDeletesOneAfterConfirmation() throws Exception {
    File dir = new File(StoragePaths.getInstance().getRecordWorksDir());
    dir.mkdirs();
    // The folder is emptied first, so the count is exactly two and Files.copy, which fails on an
    // existing target without REPLACE_EXISTING, can write both names.
    for (File old : dir.listFiles()) {
      old.delete();
    }
    File first = new File(dir, "作品一.mp3");
    File second = new File(dir, "作品二.mp3");
    Files.copy(new File("src/main/assets/encryption.mp3").toPath(), first.toPath());
    Files.copy(new File("src/main/assets/encryption.mp3").toPath(), second.toPath());

    RecordWorksListActivity activity = Robolectric.buildActivity(RecordWorksListActivity.class).setup().get();
    // The list loads asynchronously: up to 200 rounds of 50 ms looper time plus a 10 ms sleep,
    // until two rows appear.
    for (int i = 0; i < 200 && activity.adapter.getCount() < 2; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    assertEquals(2, activity.adapter.getCount());
    assertEquals(View.VISIBLE, activity.normalGroup.getVisibility());

    activity.onPlayClick(0);
    Intent play = shadowOf(activity).getNextStartedActivity();
    assertEquals(SimplePlayerActivity.class.getName(), play.getComponent().getClassName());
    MyRecordInfo played = play.getParcelableExtra("my_record_info");
    // The test doesn't fix the row order, so either file is accepted.
    assertTrue(played.getPath().equals(first.getPath()) || played.getPath().equals(second.getPath()));

    // The path is read before the delete, because the adapter loses that row afterward.
    String deleted = ((MyRecordAdapter) activity.adapter.getItem(1)).getModel().getInfo().getPath();
    activity.onDeleteClick(1);
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    assertFalse(new File(deleted).exists());
    assertEquals(1, activity.adapter.getCount());
    assertEquals(1, dir.listFiles().length);
  }
}
