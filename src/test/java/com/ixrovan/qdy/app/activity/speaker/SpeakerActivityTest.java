/*
 * Drives SpeakerActivity against the HTTP backend that BackendStandIn.start() runs once per JVM.
 * waitForText polls the decor view until a shown TextView carries the wanted text, find is the
 * depth-first search it uses, and pick climbs from that text to its ListView row and clicks the
 * row. The test plays a speaker's sample and waits until PlayManager's currentPath is a non-empty
 * file directly in the speaker download dir. It then asserts two tabs with "童声" second, and checks
 * that picking "小贝" on that page finishes with result code 3 and a SpeakerInfo carrying code
 * "xiaobei" and engine type "2".
 */
package com.ixrovan.qdy.app.activity.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;
import java.io.File;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SpeakerActivityTest {

    /** Before the application starts: its object store client is set up from the backend setting. */
    @BeforeClass
    public static void setUp() {
        // start() is synchronized and returns the URL in qdy.backend.url when one is already set,
        // so running this once per class still leaves one server per JVM.
        backend.BackendStandIn.start();
    }

    /** Idles the main thread until a view showing text appears under root (HTTP answers arrive on other threads). */
    public static View waitForText(View root, String text) throws InterruptedException {
        // 500 rounds of a 20 ms sleep give roughly 10 s, plus idle time, before the
        // AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // A ListView adds its row views only during layout, so each round measures and lays
            // out the decor view at 1080x1920 so that rows from freshly arrived data exist before
            // find runs.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            // Idling runs only what is already queued on the main looper; the sleep gives the HTTP
            // threads time to post their answers.
            Thread.sleep(20);
        }
        throw new AssertionError("no view shows " + text);
    }

    public static View find(View view, String text) {
        // contentEquals compares against any CharSequence, spanned text included. isShown drops a
        // view that is not VISIBLE itself or through an ancestor, so the first visible match in
        // depth-first order is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows the speaker's name. */
    public static void pick(View root, String name) throws InterruptedException {
        View row = waitForText(root, name);
        // If no ListView encloses the text, getParent eventually returns a non-View root and the
        // cast throws ClassCastException.
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void speakerTabsComeFromTheBackendAndAPickedSpeakerIsReturned() throws Exception {
        SpeakerActivity activity = Robolectric.buildActivity(SpeakerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitForText(root, "小燕");
        // a speaker's sample is fetched from the object store and played
        View row = waitForText(root, "小燕");
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        // The play icon inside the row, not the row itself, starts the sample download and
        // playback.
        row.findViewById(R.id.play_icon_iv).performClick();
        String dir = StoragePaths.getInstance().getSpeakerDownloadDir();
        // String.valueOf turns a null currentPath into "null" so startsWith cannot throw. After
        // 500 rounds the loop just ends, and the asserts below report the failure.
        for (int i = 0; i < 500 && !String.valueOf(PlayManager.getInstance().currentPath).startsWith(dir); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        File sample = new File(PlayManager.getInstance().currentPath);
        // The parent must equal the download dir exactly, so a sample in a subfolder fails.
        assertEquals(dir, sample.getParent());
        assertTrue(sample.length() > 0);

        TabLayout tabs = activity.findViewById(R.id.tab_layout_parent);
        assertEquals(2, tabs.getTabCount());
        assertEquals("童声", tabs.getTabAt(1).getText().toString());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        pick(root, "小贝");

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(3, shadow.getResultCode());
        SpeakerInfo info = shadow.getResultIntent().getParcelableExtra("speaker_info");
        assertNotNull(info);
        assertEquals("xiaobei", info.getSpeakerCode());
        assertEquals("2", info.getSpeakerEngineType());
    }
}
