/*
 * Exercises the recorder screen with a Robolectric AudioRecord fed by a synthetic microphone. The
 * microphone writes a continuous 440 Hz tone in real time and counts every byte it hands out in
 * delivered. The tests compare that count with the PCM file and use it to tell whether recording
 * ran. One test grants the permission, records for about 0.8 s, and checks the PCM, the MP3
 * encoding and the save under a typed name. The other refuses the permission first and then grants
 * it.
 */
package com.ixrovan.qdy.app.activity.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import app.audio.NativeAudioRunner;
import app.storage.StoragePaths;

import com.ixrovan.qdy.R;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

@RunWith(NativeAudioRunner.class)
public class RecorderActivityTest {

  /** The microphone: a 440 Hz tone delivered at 16000 samples a second. */
  private final AtomicLong delivered = new AtomicLong();
  /**
   * sample keeps counting across reads so the tone's phase continues from one buffer into the
   * next.
   */
  private final ShadowAudioRecord.AudioRecordSource microphone = new ShadowAudioRecord.AudioRecordSource() {
    long sample;

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
      try {
        // Sleeping size/32 ms paces delivery at 32000 bytes a second, that is 16000 16-bit
        // samples; a 3200-byte read takes 100 ms.
        Thread.sleep(size / 32);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      // Writes each sample low byte first; with an odd size the last byte is left untouched, yet
      // delivered still counts the whole size.
      for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
        short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000.0));
        data[i] = (byte) v;
        data[i + 1] = (byte) (v >> 8);
      }
      delivered.addAndGet(size);
      return size;
    }
  };

  @After
  public void tearDown() {
    // Clears the shared source so a later test doesn't read from this instance.
    ShadowAudioRecord.clearSource();
  }

  static void idleUntil(BooleanSupplier done) throws InterruptedException {
    // Up to 300 rounds of running the main looper and sleeping 20 ms, about six seconds, giving up
    // silently.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  @Test
  public void recordsEncodesAndSavesUnderTheTypedName() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    ShadowAudioRecord.setSource(microphone);
    RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
    StoragePaths paths = StoragePaths.getInstance();
    // The old MP3 is removed so the wait below needs a newly encoded one.
    new File(paths.getTempRecordMp3File()).delete();

    activity.findViewById(R.id.start_record_parent).performClick();
    // About 800 ms of real time lets the recording read several buffers before stop.
    Thread.sleep(800);
    shadowOf(Looper.getMainLooper()).idle();
    activity.findViewById(R.id.stop_record_parent).performClick();
    File mp3 = new File(paths.getTempRecordMp3File());
    idleUntil(() -> mp3.length() > 0 && activity.findViewById(R.id.play_control_parent).getVisibility() == View.VISIBLE);

    File pcm = new File(paths.getTempRecordDataFile());
    // Every delivered byte must land in the PCM file, none dropped or added.
    assertEquals(delivered.get(), pcm.length());
    // At 32000 bytes a second, 16000 bytes is half a second; for example 25600 bytes of PCM (0.8
    // s) expect 3200 bytes of MP3, give or take 432.
    assertTrue("pcm " + pcm.length(), pcm.length() >= 16000);
    // 32 kbit/s: 4000 bytes a second of the recording, within three 144-byte frames (tag, delay, padding)
    assertEquals(pcm.length() / 32000.0 * 4000, mp3.length(), 3 * 144);

    // Typing a name through the recorder view saves a copy of the MP3 under that name in the local
    // record folder.
    activity.recorderView.onInsert("我的录音");
    File saved = new File(paths.getLocalRecordSaveDir(), "我的录音.mp3");
    assertEquals(mp3.length(), saved.length());
    // The save also sets key_is_new_record_file, and the false default makes a missing key fail.
    assertTrue(app.prefs.PreferenceHelper.get("QDY_PREFERENCE_v1").getBoolean("key_is_new_record_file", false));
  }

  @Test
  public void aRefusedMicrophoneRecordsNothing() throws Exception {
    ShadowAudioRecord.setSource(microphone);
    RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class).setup().get();
    activity.findViewById(R.id.start_record_parent).performClick();
    // the explanation dialog's OK asks the system
    org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);

    // After a denial nothing may be delivered, and the rejection toast must be shown.
    activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(200);
    assertEquals(0, delivered.get());
    assertEquals(activity.getString(R.string.local_record_permission_be_Reject), ShadowToast.getTextOfLatestToast());

    // Granting afterward starts recording; the finally stops it so recording doesn't go on after
    // the test.
    activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
    try {
      idleUntil(() -> delivered.get() > 0);
      assertTrue(delivered.get() > 0);
    } finally {
      activity.findViewById(R.id.stop_record_parent).performClick();
    }
  }
}
