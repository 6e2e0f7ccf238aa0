/*
 * Checks the record-and-create flow: a recorded voice plus background music reaches the record
 * preview, and saving it depends on VIP status. setUp starts BackendStandIn and resets the player.
 * login signs in a plain or a VIP user, and recordedVoice writes the temp recording the recorder
 * would leave. saveWorks sets up the shared create info with downloaded music and a speaker built
 * from the recording, then opens the preview, waits for playback and confirms save. The VIP test
 * expects an MP3 in the record works folder; the non-VIP test expects the VIP tip, a jump to
 * VipPayActivity and no file.
 */
package com.ixrovan.qdy.app.activity.recordcreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.audio.NativeAudioRunner;
import app.chat.TtsTaskParams;
import app.create.CreateDataImpl;
import app.storage.StoragePaths;
import backend.Accounts;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.create.CreateJobsTest;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;
import com.ixrovan.qdy.app.activity.player.PlayerActivityTest;
import com.ixrovan.qdy.app.activity.vippay.VipPayActivity;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(NativeAudioRunner.class)
public class RecordCreateJobsTest {

  @Before
  public void setUp() {
    backend.BackendStandIn.start();
    // saveWorks waits on PlayManager playing, so each test needs a player bound to its own
    // application.
    PlayerActivityTest.freshPlayer();
  }

  /** Signs in a user of the stand-in; a VIP has a week of VIP paid now. */
  static void login(boolean vip) {
    if (!vip) {
      Accounts.signIn("test123", "pass123");
      return;
    }
    // Only the VIP path pays, signing in the VIP account and paying for it at once.
    Accounts.pay(Accounts.signIn("vip2026", "vip888").getUserId(), "v3", true);
  }

  static void waitFor(BooleanSupplier done) {
    // A 30-second limit on CreateJobsTest.waitFor, used for downloading, decoding and mixing.
    CreateJobsTest.waitFor(30000, done);
  }

  /** One second of a recorded tone, as the recorder leaves it. */
  static File recordedVoice() throws Exception {
    File voice = new File(StoragePaths.getInstance().getTempRecordDataFile());
    voice.getParentFile().mkdirs();
    // 16000 little-endian 16-bit samples of a 300 Hz tone at amplitude 6000 fill exactly the 32000
    // allocated bytes.
    ByteBuffer b = ByteBuffer.allocate(32000).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < 16000; i++) {
      b.putShort((short) (6000 * Math.sin(2 * Math.PI * 300 * i / 16000.0)));
    }
    Files.write(voice.toPath(), b.array());
    return voice;
  }

  @Test
  public void recordToCreateReachesThePreviewWithTheVoiceAndTheMusic() throws Exception {
    login(true);
    RecordCreateActivity activity = Robolectric.buildActivity(RecordCreateActivity.class).setup().get();
    // the music picker returns its choice in the shared create info
    CreateDataImpl.getInstance().getCreateInfo().setBgMusic(CreateJobsTest.onlineTrack());
    // Delivers the picker's return directly, so the screen picks up the track already set in the
    // create info.
    activity.onActivityResult(1, 2, null);
    File voice = recordedVoice();
    // Naming the recording fills in the title that the preview intent carries.
    activity.recorderView.onInsert("我的声音");

    activity.findViewById(R.id.start_preview).performClick();
    // By the time the next activity is queued the chosen online track has been fetched: the create
    // info's file must match the size of the backend's m1.mp3.
    waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(RecordCreatePreviewActivity.class.getName(), next.getComponent().getClassName());
    MyRecordInfo info = next.getParcelableExtra("my_record_info");
    assertEquals(voice.getPath(), info.getPath());
    assertEquals("我的声音", info.getTitle());
    File music = CreateDataImpl.getInstance().getCreateInfo().getFile();
    assertEquals(Files.size(Paths.get("stubs/backend/data/oss/example-bucket/bg-music/m1.mp3")), music.length());
  }

  /** Opens the record preview for a voice over the downloaded music and taps save. */
  static RecordCreatePreviewActivity saveWorks(String title) throws Exception {
    File voice = recordedVoice();
    TtsTaskParams create = CreateDataImpl.getInstance().getCreateInfo();
    create.setBgMusic(CreateJobsTest.onlineTrack());
    // Copying the music into the download folder and setting it as the file lets the preview
    // decode it without a download.
    File music = new File(StoragePaths.getInstance().getBgMusicDownloadDir(), "m1.mp3");
    music.getParentFile().mkdirs();
    Files.copy(Paths.get("stubs/backend/data/oss/example-bucket/bg-music/m1.mp3"), music.toPath(), StandardCopyOption.REPLACE_EXISTING);
    create.setFile(music);
    // The speaker carries the recording's path as its name and the title as its description.
    SpeakerInfo speaker = new SpeakerInfo();
    speaker.setSpeakerName(voice.getPath());
    speaker.setSpeakerDesc(title);
    create.setSpeaker(speaker);
    MyRecordInfo info = new MyRecordInfo();
    info.setPath(voice.getPath());
    info.setTitle(title);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordCreatePreviewActivity.class).putExtra("my_record_info", info);
    RecordCreatePreviewActivity preview = Robolectric.buildActivity(RecordCreatePreviewActivity.class, intent).setup().get();
    File mix = new File(StoragePaths.getInstance().getTtsMixDataFile());
    // the voice is mixed over the decoded music and played
    waitFor(() -> app.player.manager.PlayManager.getInstance().isPlaying());
    // The mix must match the 32000-byte voice within 10240 bytes, so its length follows the voice.
    assertEquals(voice.length(), mix.length(), 10240);

    preview.findViewById(R.id.save_preview_btn).performClick();
    // The latest dialog is the save confirmation; after its OK the VIP test sees the file appear
    // and the non-VIP test sees the VIP tip.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    return preview;
  }

  @Test
  public void aVipSavesTheMixAsAnMp3InTheRecordWorks() throws Exception {
    login(true);
    File saved = new File(StoragePaths.getInstance().getRecordWorksDir(), "会员作品.mp3");
    // A file from an earlier run is deleted so the wait below can only pass on a new save.
    saved.delete();
    saveWorks("会员作品");
    waitFor(() -> saved.length() > 0);
    assertTrue(saved.length() > 3000);
  }

  static android.app.Dialog vipTip(RecordCreatePreviewActivity preview) {
    for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
      android.widget.TextView content = d.findViewById(R.id.content);
      // Picks the showing dialog whose content text equals the vip_func_tip string; dismissed
      // dialogs and dialogs without a content view are skipped.
      if (d.isShowing() && content != null && content.getText().toString().equals(preview.getString(R.string.vip_func_tip))) {
        return d;
      }
    }
    return null;
  }

  @Test
  public void aNonVipIsSentToVipPurchaseAndNothingIsSaved() throws Exception {
    login(false);
    File saved = new File(StoragePaths.getInstance().getRecordWorksDir(), "普通作品.mp3");
    saved.delete();
    RecordCreatePreviewActivity preview = saveWorks("普通作品");
    waitFor(() -> vipTip(preview) != null);
    // OK on the tip must open VipPayActivity.
    vipTip(preview).findViewById(R.id.ok).performClick();
    assertEquals(VipPayActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    // Waits 300 ms so that a save running in the background would have written its file before the
    // absence check.
    Thread.sleep(300);
    assertFalse(saved.exists());
  }
}
