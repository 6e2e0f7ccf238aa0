package com.ixrovan.qdy;

import com.ixrovan.qdy.app.QdyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.datastat.DataStatManager;
import app.download.DownloadManagerImpl;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;
import app.util3.WakeLockHelper;
import c.i.c.event.EventHelper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: QdyApp.onCreate runs createApp, whose init sets up the shared managers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationOnCreateRunsInit() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof QdyApp);
        assertTrue(QdyApp.mIsInit);
        assertNotNull(QdyApp.getGlobalConfig());
        assertNotNull(DataStatManager.getInstance());
        assertNotNull(WakeLockHelper.getInstance());
        assertNotNull(EventHelper.getInstance().executor);
        assertNotNull(DownloadManagerImpl.getInstance());
        assertNotNull(PlayManager.getInstance());
        assertTrue(new File(StoragePaths.rootDir).isDirectory());
        assertTrue(StoragePaths.getInstance().getTtsTempDir().startsWith(StoragePaths.rootDir));
    }
}
