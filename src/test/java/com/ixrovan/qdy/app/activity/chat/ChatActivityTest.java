/*
 * Robolectric tests that drive the multi-row chat dubbing screen the way a user would. Each test
 * opens it from the home screen's tab, types into rows, picks speakers and music on their own
 * screens and hands the results back, then starts the preview. open() records every controller in
 * `opened`. tearDown destroys those controllers and then requires ChatInfoManager's list to be
 * empty, so tests must open screens through open() or add their controllers to `opened`. row()
 * forces a layout so that the list's row views exist, rowsInStep() checks that the adapter and the
 * manager agree, and playOn() pushes preview playback forward while a test waits.
 */
package com.ixrovan.qdy.app.activity.chat;

import static app.login2.AccountJobsTest.register;
import static app.login2.AccountJobsTest.text;
import static app.login2.AccountJobsTest.waitFor;
import static com.ixrovan.qdy.app.activity.speaker.SpeakerActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioTrack;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.activity.ActivityStack;
import app.audio.NativeAudioRunner;
import app.bgmusic.list.BgMusicTabView2;
import app.bgmusic.list.OnlineBgMusicView;
import app.chat.ChatInfo;
import app.chat.ChatInfoManager;
import app.chat.list.ChatListAdapter;
import app.create.CreateDataImpl;
import app.list.AdapterItem;
import app.player.manager.PlayManager;
import app.prefs.PreferenceHelper;
import app.preview.list.PreviewListAdapter;
import app.tts.content.AudioSegment;
import app.tts.dialog.TtsParamsDialog;
import backend.BackendStandIn;
import com.ixrovan.common.pageadapter.CommonPagerAdapter;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.bgmusic.BgMusicActivity;
import com.ixrovan.qdy.app.activity.home.HomeActivity;
import com.ixrovan.qdy.app.activity.preview.PreviewActivity;
import com.ixrovan.qdy.app.activity.speaker.SpeakerActivity;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Multi-speaker dubbing: rows, their speakers and texts, and the preview in chat mode. */
@RunWith(NativeAudioRunner.class)
public class ChatActivityTest {

    /**
     * The backend is started once for the whole class, not before each test as in the other job
     * tests.
     */
    @BeforeClass
    public static void backend() {
        BackendStandIn.start();
    }

    @Before
    public void setUp() {
        // Each test starts with a fresh activity stack and no signed-in user, which
        // previewNeedsALoginAndSomeText relies on to reach the login screen.
        ActivityStack.instance = null;
        UserInfoManager.delUserInfo();
    }

    /**
     * Controllers are destroyed in list order, so a screen added at index 0 is torn down before
     * the chat screen that started it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Leaving the screen ends its rows in ChatInfoManager too. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // The full pause, stop and destroy sequence runs so that the chat screen's teardown
            // can remove its rows from ChatInfoManager before the assertion below.
            controller.pause().stop().destroy();
        }
        assertEquals(0, ChatInfoManager.getInstance().getChatInfoList().size());
    }

    /** Home's tab 2 opens the chat screen. */
    private ChatActivity open() {
        // Going through HomeActivity means the chat screen receives the same intent, with the same
        // extras, that the home tab builds.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.tabView.chatParent.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * ListView creates child views only during layout, so the list is measured and laid out at an
     * exact 1080×6000 px before a child is fetched. The index is a child index, so it matches a
     * row position only while every row fits in that height. getChildAt returns null past the last
     * laid-out child.
     */
    private static View row(ChatActivity chat, int index) {
        ListView list = chat.findViewById(R.id.pull_to_refresh_listview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(index);
    }

    private static EditText type(ChatActivity chat, int index, String text) {
        EditText content = row(chat, index).findViewById(R.id.content);
        // Focus is taken and the cursor is put at the end of the text, because the pause button
        // inserts its tag at the cursor.
        content.requestFocus();
        content.setText(text);
        content.setSelection(text.length());
        return content;
    }

    /** Taps the row's speaker, picks one on the speaker screen and hands the result back. */
    private static void chooseSpeaker(ChatActivity chat, int index, int tab, String name) throws Exception {
        row(chat, index).findViewById(R.id.speaker_parent).performClick();
        // Takes the speaker screen's request so that the result can be matched to it later.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The same start is also drained from the plain started-activity queue, so a later peek or
        // get of started activities sees only starts made after this one.
        shadowOf(chat).getNextStartedActivity();
        SpeakerActivity speakers = Robolectric.buildActivity(SpeakerActivity.class, request).setup().get();
        View root = speakers.getWindow().getDecorView();
        // Blocks until the speaker list has loaded, which is seen when the name "小燕" is shown.
        com.ixrovan.qdy.app.activity.speaker.SpeakerActivityTest.waitForText(root, "小燕");
        ((ViewPager) speakers.findViewById(R.id.viewpager)).setCurrentItem(tab);
        pick(root, name);
        ShadowActivity shadow = shadowOf(speakers);
        // Passes the speaker screen's own result code and intent back to the chat screen, as the
        // framework would on finish.
        shadowOf(chat).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The adapter's rows and ChatInfoManager's list hold the same ChatInfo objects in the same order. */
    private static List<String> rowsInStep(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.pull_to_refresh_listview);
        List<ChatInfo> infos = ChatInfoManager.getInstance().getChatInfoList();
        assertEquals(list.getAdapter().getCount(), infos.size());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            assertTrue(((ChatListAdapter) list.getAdapter().getItem(i)).getModel().getChatInfo() == infos.get(i));
            texts.add(infos.get(i).getText());
        }
        return texts;
    }

    /** What the device's AudioTrack reports while it plays (once the writer started it): 10 ms more per notification. */
    private static void playOn() {
        PlayManager manager = PlayManager.getInstance();
        if (manager.player == null || !manager.isPlaying()) {
            return;
        }
        AudioTrack track = (AudioTrack) manager.player.getMediaPlayer().getPlaybackInfo().getPlayer();
        if (track == null || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative",
                    ClassParameter.from(Object.class, new WeakReference<>(track)), ClassParameter.from(int.class, 4),
                    ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
        }
    }

    @Test
    public void twoSpeakerDialogueIsPreviewedRowByRowWithEachRowsSpeaker() throws Exception {
        // The user name gets a suffix from nanoTime modulo 1,000,000 (for example "chat482913"),
        // so repeated runs against the same backend are unlikely to collide.
        register("chat" + (System.nanoTime() % 1000000), "first1");
        ChatActivity chat = open();
        type(chat, 0, "你好，我是小燕。");
        chooseSpeaker(chat, 0, 0, "小燕");
        // Row 0's add button inserts a new row at index 1, which the next lines fill.
        row(chat, 0).findViewById(R.id.add_speaker_tv).performClick();
        type(chat, 1, "我是小贝，很高兴认识你。");
        chooseSpeaker(chat, 1, 1, "小贝");
        // Checks both the texts and that the adapter and the manager hold the same objects in the
        // same order.
        assertEquals("[你好，我是小燕。, 我是小贝，很高兴认识你。]", rowsInStep(chat).toString());
        assertEquals("xiaoyan", ChatInfoManager.getInstance().getChatInfoList().get(0).getSpeaker().getSpeakerCode());
        assertEquals("xiaobei", ChatInfoManager.getInstance().getChatInfoList().get(1).getSpeaker().getSpeakerCode());

        // background music from the picker's online tab
        PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_bg_music_use_policy", "yes");
        // The music picker's request and its copy in the plain start queue are drained here in the
        // same way as in chooseSpeaker.
        chat.findViewById(R.id.bg_music_parent).performClick();
        Intent pickMusic = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).getNextStartedActivity();
        BgMusicActivity picker = Robolectric.buildActivity(BgMusicActivity.class, pickMusic).setup().get();
        ViewPager pages = picker.findViewById(R.id.viewpager);
        // Page 0 of the picker's pager is the online music view.
        OnlineBgMusicView online = (OnlineBgMusicView) ((CommonPagerAdapter<?>) pages.getAdapter()).items.get(0);
        // Waits until the presenter has built its tab views and the first tab's adapter has at
        // least one track.
        waitFor(() -> online.presenter.musicViews != null && online.presenter.musicViews.get(0).mListAdapter.getCount() > 0);
        BgMusicTabView2 tab = online.presenter.musicViews.get(0);
        // Builds the first track's row with a throwaway parent and taps it, which selects that
        // track in the picker.
        tab.mListAdapter.getView(0, null, new FrameLayout(picker)).performClick();
        shadowOf(chat).receiveResult(pickMusic, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("轻快钢琴", ((TextView) chat.findViewById(R.id.bgMusicName)).getText().toString());

        chat.findViewById(R.id.start_preview).performClick();
        // Starting the preview is asynchronous, so the looper is idled until a start is recorded.
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The extra "chat_mode" must carry its own key as its value.
        assertEquals("chat_mode", intent.getStringExtra("chat_mode"));

        ActivityController<PreviewActivity> previewController = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        // Inserted at the front of `opened`, so the preview is destroyed before the chat screen
        // that opened it.
        opened.add(0, previewController);
        PreviewActivity preview = previewController.get();
        List<AudioSegment> segments = new ArrayList<>();
        // Each round advances playback, then rebuilds the segment list from scratch. A segment
        // counts only once its audio file exists and is larger than 16000 bytes. The wait ends
        // when exactly two segments qualify.
        waitFor(() -> {
            playOn();
            segments.clear();
            for (AdapterItem item : preview.playView.getPlayItemList()) {
                AudioSegment segment = ((PreviewListAdapter.PreviewItem) item.getModel()).getItem();
                if (segment.getAudioPath() != null && new File(segment.getAudioPath()).length() > 16000) {
                    segments.add(segment);
                }
            }
            return segments.size() == 2;
        });
        // Each segment keeps its own row's voice and engine type: xiaoyan with 1, xiaobei with 2.
        assertEquals("xiaoyan", segments.get(0).getVoice());
        assertEquals(1, segments.get(0).getEngineType());
        assertEquals("xiaobei", segments.get(1).getVoice());
        assertEquals(2, segments.get(1).getEngineType());
        // the downloaded music plays under the speech
        assertEquals("轻快钢琴", preview.bgMusicNameTv.getText().toString());
        assertTrue(PlayManager.getInstance().isPreviewPlaying());
    }

    @Test
    public void rowsMoveDeleteAndClearInStepWithTheManager() throws Exception {
        ChatActivity chat = open();
        type(chat, 0, "第一行");
        row(chat, 0).findViewById(R.id.add_speaker_tv).performClick();
        type(chat, 1, "第二行");
        row(chat, 1).findViewById(R.id.add_speaker_tv).performClick();
        type(chat, 2, "第三行");

        // Up on row 2 swaps it with row 1. The manager's list must follow the same order.
        row(chat, 2).findViewById(R.id.up_jiantou_iv).performClick();
        assertEquals("[第一行, 第三行, 第二行]", rowsInStep(chat).toString());
        // Row 0 cannot move up, so only the up_limit toast is shown and the order stays the same.
        row(chat, 0).findViewById(R.id.up_jiantou_iv).performClick();
        assertEquals(text(R.string.up_limit), ShadowToast.getTextOfLatestToast());
        // Deleting row 1 removes "第三行", which moved there in the step above.
        row(chat, 1).findViewById(R.id.delete_speaker_tv).performClick();
        assertEquals("[第一行, 第二行]", rowsInStep(chat).toString());

        // a pause tag goes in at the cursor, and DEL at its end takes the whole tag away
        EditText second = type(chat, 1, "第二行");
        row(chat, 1).findViewById(R.id.insert_pause).performClick();
        assertEquals("第二行[0.5s]", second.getText().toString());
        second.setSelection(second.length());
        // the keyboard's DEL: the screen takes the tag back to its "]", which the key itself then deletes
        second.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        second.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("第二行", second.getText().toString());

        // a row's own speed and speaker volume; the title button sets the music volume for all
        row(chat, 0).findViewById(R.id.settings).performClick();
        TtsParamsDialog params = (TtsParamsDialog) ShadowDialog.getLatestDialog();
        params.speedSeekBar.setProgress(8);
        params.volumeSeekBar.setProgress(60);
        params.okButton.performClick();
        // Only the row whose settings were opened changes; the second row's speed stays at 40.
        ChatInfo first = ChatInfoManager.getInstance().getChatInfoList().get(0);
        assertEquals("80 60 40", first.getVolume() + " " + first.getSpeed() + " " + ChatInfoManager.getInstance().getChatInfoList().get(1).getSpeed());
        // The title's right button opens the same dialog for the music volume, which is stored in
        // CreateDataImpl's shared create info rather than on a row.
        chat.onTitleRightClick(null);
        params = (TtsParamsDialog) ShadowDialog.getLatestDialog();
        params.bgMusicVolumeSeekBar.setProgress(33);
        params.okButton.performClick();
        assertEquals(33, CreateDataImpl.getInstance().getCreateInfo().getBgMusicVolume());

        // clearing one row keeps the other rows
        row(chat, 1).findViewById(R.id.clear).performClick();
        // Clearing asks for confirmation first, and the cleared row stays in the list with empty
        // text.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("[第一行, ]", rowsInStep(chat).toString());
    }

    @Test
    public void previewNeedsALoginAndSomeText() {
        ChatActivity chat = open();
        type(chat, 0, "你好");
        // With no user signed in, preview goes to the fast-login screen instead.
        chat.findViewById(R.id.start_preview).performClick();
        assertEquals("com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity",
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        register("chat" + (System.nanoTime() % 1000000), "first1");
        // Whitespace-only text counts as no content after signing in.
        type(chat, 0, "  ");
        chat.findViewById(R.id.start_preview).performClick();
        assertEquals(text(R.string.no_input_any_content), ShadowToast.getTextOfLatestToast());
        // The login start was consumed above, so an empty queue means this tap started nothing.
        assertEquals(null, shadowOf(chat).peekNextStartedActivity());
    }
}
