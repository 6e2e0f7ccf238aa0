/*
 * Runs the preview screen on the shared create info and checks the files it leaves behind. The
 * first test sets a caption, speaker, downloaded music file and voice effects, then waits until
 * the first listed segment has audio. It taps save and, once the order screen is queued, compares
 * the merged voice file with the previewed segment and with the mix file. The second test first
 * records twenty syntheses for the user at the backend. It then opens the preview with a
 * paid-engine speaker and no music, and waits for the daily-limit dialog.
 */
package com.ixrovan.qdy.app.activity.preview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixrovan.qdy.app.activity.order.OrderActivity;

import android.app.Dialog;
import android.view.View;
import java.util.ArrayList;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;
import com.ixrovan.qdy.business.http.userttsinfo.AddUserTtsTimesHttpHelperImpl;
import com.ixrovan.qdy.business.http.userttsinfo.AddUserTtsTimesParams;
import http.TaskCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.activity.ActivityStack;
import app.audio.NativeAudioRunner;
import app.chat.TtsTaskParams;
import app.create.CreateDataImpl;
import app.preview.list.PreviewListAdapter;
import app.storage.StoragePaths;
import app.tts.content.AudioSegment;
import backend.Accounts;
import backend.BackendStandIn;
import com.ixrovan.qdy.app.activity.create.CreateJobsTest;

/** The preview synthesizes the text, mixes it over the music and saves the mix. */
@RunWith(NativeAudioRunner.class)
public class PreviewJobsTest {

    /**
     * Id of the user that setUp signs in; the second test posts the day's synthesis count for it.
     */
    private long userId;

    @Before
    public void setUp() {
        BackendStandIn.start();
        ActivityStack.instance = null;
        userId = Accounts.signIn("test123", "pass123").getUserId();
    }

    static void waitFor(BooleanSupplier done) {
        // Synthesis can take long, so this wraps CreateJobsTest.waitFor with a 60-second limit.
        CreateJobsTest.waitFor(60000, done);
    }

    /** The caption is synthesized as one segment. */
    private static AudioSegment segment(PreviewActivity preview) {
        // Casts the play view's first list item to PreviewListAdapter and takes its AudioSegment,
        // whose audio path stays null until synthesis has finished.
        return ((PreviewListAdapter) preview.playView.getPlayItemList().get(0)).getModel().getItem();
    }

    @Test
    public void previewSynthesizesTheTextAndSaveMixesItOverTheMusic() throws Exception {
        TtsTaskParams info = CreateDataImpl.getInstance().getCreateInfo();
        info.setCaption("你好，世界。今天天气很好。");
        info.setSpeaker(CreateJobsTest.speaker());
        info.setBgMusic(CreateJobsTest.onlineTrack());
        // The music is copied into the download folder as m1.mp3 and set as the file, so the
        // preview mixes it without a download; REPLACE_EXISTING lets reruns overwrite it.
        File music = new File(StoragePaths.getInstance().getBgMusicDownloadDir(), "m1.mp3");
        music.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/backend/data/oss/example-bucket/bg-music/m1.mp3"), music.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        info.setFile(music);

        // speed two steps up and tone one step down (the effect dialog's steps of 10)
        info.setVoiceVolume(70);
        info.setVoicePitch(40);

        // Building the screen starts synthesis of the caption with the settings above.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // the segments of the text are listed while they are synthesized
        waitFor(() -> preview.playView.playList.getAdapter() != null && preview.playView.playList.getAdapter().getCount() > 0
                && segment(preview).getAudioPath() != null);
        // Length of the previewed segment's audio, the reference size for the saved voice.
        long previewed = new File(segment(preview).getAudioPath()).length();

        // Saving writes the merged voice and the mix before the order screen is queued, so the
        // queued intent marks both files as ready to read.
        preview.savePreviewBtn.performClick();
        waitFor(() -> {
            Intent next = shadowOf(preview).peekNextStartedActivity();
            return next != null && OrderActivity.class.getName().equals(next.getComponent().getClassName());
        });
        byte[] voice = Files.readAllBytes(Paths.get(StoragePaths.getInstance().getTtsMergeDataFile()));
        // Worked bounds: with a previewed segment of 100000 bytes the voice must lie between 90000
        // and 110000 bytes; a 50000-byte voice allows a mix of 41809 to 50000 bytes, and copyOf
        // cuts the voice to the mix length so the byte comparison lines up.
        byte[] mix = Files.readAllBytes(Paths.get(StoragePaths.getInstance().getTtsMixDataFile()));
        assertTrue(voice.length > 16000);
        // the saved speech is spoken with the previewed speed and tone
        assertTrue(voice.length > previewed * 0.9 && voice.length < previewed * 1.1);
        // whole mixer blocks of 16-bit mono samples
        assertTrue(mix.length > voice.length - 8192 && mix.length <= voice.length);
        // the music is under the voice
        assertFalse(Arrays.equals(Arrays.copyOf(voice, mix.length), mix));
    }

    @Test
    public void aUserWhoUsedUpTheDaysSynthesesGetsItsMessage() throws Exception {
        // the day's maximum of syntheses with the paid (AliYun) voices is used up
        AddUserTtsTimesParams used = new AddUserTtsTimesParams();
        used.setUserId(userId);
        used.setTtsTimes(20);
        // A one-element array lets the anonymous callback set the flag; success and failure both
        // set it, so the wait ends either way.
        boolean[] done = {false};
        new AddUserTtsTimesHttpHelperImpl().request("https://api.tts-service.example:8080/qdy_api/add_user_tts_times",
                used, new TaskCallback<AddUserTtsTimesParams, BaseResponse>() {
                    public void onStart(AddUserTtsTimesParams p) { }
                    public void onSuccess(BaseResponse r) { done[0] = true; }
                    public void onFailed(String code, String msg) { done[0] = true; }
                });
        waitFor(() -> done[0]);
        TtsTaskParams info = CreateDataImpl.getInstance().getCreateInfo();
        info.setCaption("你好。");
        SpeakerInfo paid = CreateJobsTest.speaker();
        paid.setSpeakerEngineType("2");
        info.setSpeaker(paid);
        // No background music and a null file leave the preview nothing to mix.
        info.setBgMusic(TtsTaskParams.createNoneBgMusic(RuntimeEnvironment.getApplication(), R.string.no_bg_music));
        info.setFile(null);

        // The activity itself isn't kept, because the check only looks for the dialog it shows.
        Robolectric.buildActivity(PreviewActivity.class).setup();
        String over = RuntimeEnvironment.getApplication().getString(R.string.user_tts_times_over_tip);
        waitFor(() -> {
            // getShownDialogs can include dialogs already dismissed, hence the isShowing check;
            // findViewsWithText looks for the tip text anywhere in the dialog's view tree.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ArrayList<View> found = new ArrayList<>();
                dialog.getWindow().getDecorView().findViewsWithText(found, over, View.FIND_VIEWS_WITH_TEXT);
                if (dialog.isShowing() && !found.isEmpty()) {
                    return true;
                }
            }
            return false;
        });
    }
}
