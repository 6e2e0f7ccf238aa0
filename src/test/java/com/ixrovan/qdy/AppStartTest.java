/*
 * Checks the app's start under Robolectric, which creates the manifest's Application and runs its
 * onCreate before each test method. One test checks the shared managers and storage folders that
 * init leaves behind. Another resolves the launcher intent to HomeActivity and switches its pager
 * through the bottom tabs. A third changes PrefFeatureSwitches and checks the tab red dots after a
 * pause and resume. Static singletons and preferences carry the state these assertions read.
 */
package com.ixrovan.qdy;

import android.content.Intent;
import android.view.View;

import com.ixrovan.qdy.app.QdyApp;
import com.ixrovan.qdy.app.activity.home.HomeActivity;
import com.ixrovan.qdy.app.tabview.HomeTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.datastat.DataStatManager;
import app.featureswitch.PrefFeatureSwitches;
import app.download.DownloadManagerImpl;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;
import app.util3.WakeLockHelper;
import c.i.c.event.EventHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: QdyApp.onCreate runs createApp, whose init sets up the shared managers; the
 * launcher is HomeActivity, which shows its title, bottom tabs and two-page pager.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationOnCreateRunsInit() {
        // No launch step is needed, because the application object and its onCreate have already
        // run when the test starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof QdyApp);
        assertTrue(QdyApp.mIsInit);
        assertNotNull(QdyApp.getGlobalConfig());
        assertNotNull(DataStatManager.getInstance());
        assertNotNull(WakeLockHelper.getInstance());
        assertNotNull(EventHelper.getInstance().executor);
        assertNotNull(DownloadManagerImpl.getInstance());
        assertNotNull(PlayManager.getInstance());
        assertTrue(new File(StoragePaths.rootDir).isDirectory());
        // This is a plain string prefix check: the TTS temp folder path must lie under rootDir.
        assertTrue(StoragePaths.getInstance().getTtsTempDir().startsWith(StoragePaths.rootDir));
    }

    @Test
    public void launcherIsHomeWithItsBottomTabs() {
        backend.BackendStandIn.start();
        // The package manager resolves the manifest's LAUNCHER activity, as a home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        // The activity is built with the launch intent and taken to resumed, so the title, tabs
        // and pager are filled in before the checks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(home.getString(R.string.app_name), home.titleTextView.getText().toString());
        HomeTabView tabs = home.findViewById(R.id.tab_view);
        assertEquals(View.VISIBLE, tabs.leftParent.getVisibility());
        assertEquals(home.getString(R.string.home_my), tabs.rightText.getText().toString());
        assertEquals(2, home.viewPager.getAdapter().getCount());

        // Tapping the my tab moves the pager to page 1. The tab view's selectedIndex uses its own
        // numbering, 4 for this tab, not the page index.
        tabs.rightParent.performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(4, tabs.selectedIndex);
        tabs.leftParent.performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void redPointsFollowTheFeatureSwitchesOnResume() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeTabView tabs = controller.get().findViewById(R.id.tab_view);
        assertEquals(View.VISIBLE, tabs.chatRedPoint.getVisibility());
        assertEquals(View.VISIBLE, tabs.myRedPoint.getVisibility());

        // Setting the switches alone changes nothing on screen; the dots are worked out again on
        // resume, hence pause().resume().
        PrefFeatureSwitches.getInstance().setChatCreate(false);
        PrefFeatureSwitches.getInstance().setMyRecord(false);
        PrefFeatureSwitches.getInstance().setVisibleGetCoin(false);
        controller.pause().resume();
        assertEquals(View.GONE, tabs.chatRedPoint.getVisibility());
        assertEquals(View.VISIBLE, tabs.recordRedPoint.getVisibility());
        assertEquals(View.GONE, tabs.myRedPoint.getVisibility());

        // the get-coin row's dot counts for the my tab only while that row is shown
        PrefFeatureSwitches.getInstance().setVisibleGetCoin(true);
        controller.pause().resume();
        assertEquals(View.VISIBLE, tabs.myRedPoint.getVisibility());
    }
}
