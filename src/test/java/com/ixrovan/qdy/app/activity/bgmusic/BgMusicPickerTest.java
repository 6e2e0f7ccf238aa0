/*
 * Drives BgMusicActivity through its online and local pages, with the backend started before each
 * test. Static helpers reach into the activity's ViewPager, where page 0 is the online view and
 * page 1 the local view. They wait with CreateJobsTest.waitFor for the asynchronous loads. Each
 * choice is checked through the activity's result code and the bg music held in CreateDataImpl's
 * create info. Singletons, preferences and storage folders outlive a single test, which is why
 * local rows are looked up by file name.
 */
package com.ixrovan.qdy.app.activity.bgmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixrovan.qdy.app.activity.create.CreateJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import com.ixrovan.qdy.R;

import android.Manifest;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import android.app.AppOpsManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import android.media.MediaFormat;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowEnvironment;
import android.content.Context;
import app.bgmusic.list.LocalBgMusicView;
import app.bgmusic.list.BgMusicLocalListAdapter;
import app.storage.StoragePaths;
import app.storage.PrefsHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import app.audio.NativeAudioRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.activity.ActivityStack;
import app.bgmusic.BgMusicManager;
import app.bgmusic.list.BgMusicListAdapter;
import app.player.manager.PlayManager;
import app.bgmusic.list.BgMusicTabView2;
import app.bgmusic.list.OnlineBgMusicView;
import app.create.CreateDataImpl;
import app.prefs.PreferenceHelper;
import backend.BackendStandIn;

/** The background-music picker against the backend stand-in. */
@RunWith(NativeAudioRunner.class)
public class BgMusicPickerTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
        // Clears the static activity stack so that no activity from an earlier test is still on
        // it.
        ActivityStack.instance = null;
    }


    /**
     * The online tabs load asynchronously. This helper waits for exactly two tabs, then for one
     * row in the first tab, which are the counts these tests rely on.
     */
    static BgMusicTabView2 firstTab(BgMusicActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        OnlineBgMusicView online = (OnlineBgMusicView) ((CommonPagerAdapter<?>) pager.getAdapter()).items.get(0);
        waitFor(() -> online.presenter.musicViews != null && online.presenter.musicViews.size() == 2);
        BgMusicTabView2 tab = online.presenter.musicViews.get(0);
        waitFor(() -> tab.mListAdapter.getCount() == 1);
        return tab;
    }

    static LocalBgMusicView localPage(BgMusicActivity activity) {
        // Storage permissions are granted app-wide so the local page may read files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // all-files access, as the settings screen grants it
        Context app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Registers an external storage directory for the scan to use.
        ShadowEnvironment.addExternalDir("sdcard");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Page 1 of the pager is the local view.
        return (LocalBgMusicView) ((CommonPagerAdapter<?>) pager.getAdapter()).items.get(1);
    }

    /**
     * Copies the encryption.mp3 asset to dir/name and creates any folders in name, for example b/c
     * for b/c/二.MP3. The copy loop ends when read returns -1.
     */
    static File mp3(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("encryption.mp3");
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    /** Waits for the scanned row of the named file (the records folder may hold earlier tests' files). */
    static int localRow(LocalBgMusicView local, String name) {
        // A one-element array lets the polling lambda hand the found index back.
        int[] found = {-1};
        waitFor(() -> {
            for (int i = 0; i < local.adapter.getCount(); i++) {
                BgMusicLocalListAdapter item = (BgMusicLocalListAdapter) local.adapter.getItem(i);
                // Rows are matched by the end of their resource URI, because the full path depends
                // on the storage folder.
                if (item.getModel().info.getBgMusicResUri().endsWith(name)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The time is built in the default zone, so the file time formats back to 2024-05-06 10:20:30
     * whatever zone the machine uses.
     */
    static final long MAY_6_2024 = LocalDateTime.of(2024, 5, 6, 10, 20, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

    static String dateShown(LocalBgMusicView local, int row) {
        // With no view to reuse, the adapter builds the row anew, so its date text reflects the
        // current model.
        View view = local.adapter.getView(row, null, new FrameLayout(local.getView().getContext()));
        return ((TextView) view.findViewById(R.id.bg_music_use_times_tv)).getText().toString();
    }

    /**
     * Looks for a dialog that is still showing and contains the policy text; the shown-dialog list
     * can include dialogs that have since been dismissed.
     */
    static boolean policyShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            dialog.getWindow().getDecorView().findViewsWithText(found,
                    dialog.getContext().getString(R.string.bg_music_user_introduce_content), View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !found.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    static View row(BgMusicTabView2 tab, int position) {
        return tab.mListAdapter.getView(position, null, new FrameLayout(tab.mActivity));
    }

    @Test
    public void firstVisitShowsPolicyAndNoneReturnsResult2() {
        BgMusicActivity activity = Robolectric.buildActivity(BgMusicActivity.class).setup().get();
        assertTrue(policyShown());
        activity.findViewById(R.id.select_bg_music).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("-1", CreateDataImpl.getInstance().getCreateInfo().getBgMusic().getBgMusicId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineTabListsTracksAndTapReturnsIt() {
        // Storing yes under this key marks the policy as accepted, so no dialog opens.
        PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_bg_music_use_policy", "yes");
        BgMusicActivity activity = Robolectric.buildActivity(BgMusicActivity.class).setup().get();
        assertFalse(policyShown());
        BgMusicTabView2 tab = firstTab(activity);
        row(tab, 0).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("m1", CreateDataImpl.getInstance().getCreateInfo().getBgMusic().getBgMusicId());
    }

    @Test
    public void playingAnOnlineTrackDownloadsItFromTheStoreAndPlays() {
        // Every media source reports a 3000 ms duration and no prepare delay, which lets the
        // shadow player prepare the downloaded track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        BgMusicActivity activity = Robolectric.buildActivity(BgMusicActivity.class).setup().get();
        BgMusicTabView2 tab = firstTab(activity);
        row(tab, 0).findViewById(R.id.play_icon_iv).performClick();
        waitFor(() -> PlayManager.getInstance().isPlaying());
        // The play tap first downloads the track, so the download folder must now hold at least
        // one file.
        assertTrue(new File(StoragePaths.getInstance().getBgMusicDownloadDir()).list().length > 0);
        assertTrue(((BgMusicListAdapter<?>) tab.mListAdapter.getItem(0)).getModel().playing);
        // pausing stops the player and clears the row
        row(tab, 0).findViewById(R.id.pause_icon_iv).performClick();
        waitFor(() -> !PlayManager.getInstance().isPlaying());
    }

    @Test
    public void multiSelectReturns4WithCheckedTracks() {
        BgMusicActivity activity = Robolectric.buildActivity(BgMusicActivity.class).setup().get();
        BgMusicTabView2 tab = firstTab(activity);
        // The title's right button toggles multi-select: it turns on here and off again at the
        // end.
        activity.onTitleRightClick(null);
        assertTrue(BgMusicManager.getInstance().isMultiSelect());
        // with nothing checked the button asks for a track and stays
        activity.findViewById(R.id.select_bg_music).performClick();
        assertFalse(activity.isFinishing());
        AppCompatCheckBox box = row(tab, 0).findViewById(R.id.multi_cb);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        // a track of the second tab is kept after the first, in the order checked
        OnlineBgMusicView online = (OnlineBgMusicView) ((CommonPagerAdapter<?>) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).items.get(0);
        // Selecting tab 1 loads the second tab's list, which is awaited before its box is checked.
        online.presenter.selectTab(1);
        BgMusicTabView2 second = online.presenter.musicViews.get(1);
        waitFor(() -> second.mListAdapter.getCount() == 1);
        ((AppCompatCheckBox) row(second, 0).findViewById(R.id.multi_cb)).setChecked(true);
        assertEquals("m1", BgMusicManager.getInstance().getMusicList().get(0).getBgMusicId());
        assertEquals("m2", BgMusicManager.getInstance().getMusicList().get(1).getBgMusicId());
        activity.findViewById(R.id.select_bg_music).performClick();
        // Multi-select returns code 4, and the create info takes the first checked track, m1.
        assertEquals(4, shadowOf(activity).getResultCode());
        assertEquals("m1", CreateDataImpl.getInstance().getCreateInfo().getBgMusic().getBgMusicId());
        // leaving multi-select clears the manager's flag
        activity.onTitleRightClick(null);
        assertFalse(BgMusicManager.getInstance().isMultiSelect());
    }

    @Test
    public void localTabScansTheRecordsFolder() throws Exception {
        // The file gets a fixed modification time so that the row's date can be checked exactly.
        mp3(new File(StoragePaths.getInstance().getLocalRecordSaveDir()), "我的录音.mp3").setLastModified(MAY_6_2024);
        BgMusicActivity activity = Robolectric.buildActivity(BgMusicActivity.class).setup().get();
        LocalBgMusicView local = localPage(activity);
        // The right tab button and a one-second idle of the main looper come before the scan's row
        // is awaited.
        activity.findViewById(R.id.right_parent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int row = localRow(local, "我的录音.mp3");
        BgMusicLocalListAdapter item = (BgMusicLocalListAdapter) local.adapter.getItem(row);
        assertEquals("我的录音.mp3", item.getModel().info.getBgMusicName());
        // the row shows the file's own date, not one in 1970
        assertEquals("2024-05-06 10:20:30", dateShown(local, row));
    }

    @Test
    public void folderSearchFindsMp3sOneByOne() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music");
        mp3(dir, "a/一.mp3").setLastModified(MAY_6_2024);
        mp3(dir, "b/c/二.MP3").setLastModified(MAY_6_2024);
        new File(dir, "b/note.txt").createNewFile();
        PrefsHelper.setLatestPickDirPath(dir.getAbsolutePath());
        BgMusicActivity activity = Robolectric.buildActivity(BgMusicActivity.class).setup().get();
        LocalBgMusicView local = localPage(activity);
        local.getView().findViewById(R.id.scan_start_iv).performClick();
        // Two matches are expected: the search goes into nested folders, takes the upper-case .MP3
        // and skips note.txt.
        String done = activity.getString(R.string.search_completed, 2);
        waitFor(() -> done.equals(local.searchContentTv.getText().toString()));
        assertEquals(2, local.adapter.getCount());
        assertEquals("2024-05-06 10:20:30", dateShown(local, 0));
    }

    @Test
    public void choosingALocalStereoTrackStores16kHzPcm() throws Exception {
        File records = new File(StoragePaths.getInstance().getLocalRecordSaveDir());
        records.mkdirs();
        File track = new File(records, "立体声.mp3");
        // A real stereo file is copied in, because the shadow extractor serves the file's own
        // bytes for decoding.
        Files.copy(Paths.get("src/test/resources/stereo44k.mp3"), track.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // what the platform's extractor reads from the file's header
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
        format.setLong(MediaFormat.KEY_DURATION, 550000);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
        // The track is keyed by the file's path, so an extractor the app opens on that path
        // reports this format and these bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track.getAbsolutePath()), format, Files.readAllBytes(track.toPath()));
        BgMusicActivity activity = Robolectric.buildActivity(BgMusicActivity.class).setup().get();
        LocalBgMusicView local = localPage(activity);
        activity.findViewById(R.id.right_parent).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        local.adapter.getView(localRow(local, "立体声.mp3"), null, new FrameLayout(activity)).performClick();
        waitFor(activity::isFinishing);
        assertEquals(2, shadowOf(activity).getResultCode());
        BgMusicInfo chosen = CreateDataImpl.getInstance().getCreateInfo().getBgMusic();
        // A local track is stored with id -2, and its description holds the path of the converted
        // PCM file.
        assertEquals("-2", chosen.getBgMusicId());
        // 0.5 s of 44.1 kHz stereo becomes one channel of 16-bit 16 kHz samples
        long bytes = new File(chosen.getBgMusicDesc()).length();
        // 550000 µs is 0.55 s. One 16-bit channel at 16 kHz is 32000 bytes per second, so this
        // gives about 17600 bytes, inside the accepted window.
        assertTrue("pcm bytes " + bytes, bytes > 16000 && bytes < 20000);
    }
}
