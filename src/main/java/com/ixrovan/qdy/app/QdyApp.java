/*
 * Sets up the application. onCreate configures app settings and preferences, then createApp gives
 * the WebView data directory a per-process suffix and runs the SDK setup only in the main process.
 * init starts the managers in a fixed order behind the static mIsInit flag, so repeated calls
 * return early. createApp clears that flag first, so each createApp call in the main process runs
 * init again.
 */
package com.ixrovan.qdy.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import app.sdk.config.AppConfig;
import app.log.SdkLog;
import app.sdk.common.process.ProcessUtils;
import app.util2.AppUtils;
import app.util3.WakeLockHelper;
import app.biz.BizManagerImpl;
import app.datastat.DataStatManager;
import app.storage.StoragePaths;
import app.download.DownloadManagerImpl;
import app.player.manager.PlayManager;
import app.prefs.PreferenceHelper;
import c.i.c.event.EventHelper;

public class QdyApp extends MultiDexApplication {
  private static final String TAG = "QdyApp";

  /**
   * Read and written inside the synchronized init and createApp, so both run under the class lock.
   */
  public static boolean mIsInit;
  public static AppConfig globalConfig;

  public static AppConfig getGlobalConfig() {
    return globalConfig;
  }

  public static synchronized void init(Application application) {
    if (mIsInit) {
      SdkLog.debug(TAG, "init | app already is init, so return.");
      return;
    } else {
      SdkLog.debug(TAG, "init | app init");
    }

    DataStatManager.init(application);

    globalConfig = new AppConfig();

    EventHelper.getInstance().setExecutor(AppUtils.executor);
    // mIsInit becomes true here, before the remaining initializers below run.
    mIsInit = true;

    WakeLockHelper.init(application);

    StoragePaths.initialize(application);
    DownloadManagerImpl.initialize(application);

    PlayManager.init(application);

    DataStatManager.getInstance().preInit();
    DataStatManager.getInstance().config();
  }

  public QdyApp() {
    super();
  }

  @RequiresApi(api = Build.VERSION_CODES.P)
  @Override
  public void attachBaseContext(Context base) {
    try {
      super.attachBaseContext(base);
      // MultiDex.install runs after the base context is attached; a throwable from either step is
      // logged, not rethrown.
      MultiDex.install(base);
    } catch (Throwable t) {
      SdkLog.error(TAG, "[attachBaseContext]", t);
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.P)
  @Override
  public void onCreate() {
    super.onCreate();

    AppConfig.setup("Rx4a", false);

    PreferenceHelper.initialize(this, "QDY_PREFERENCE_v1");

    SdkLog.debug(TAG, "onCreate | BaseSettings.createInstance");

    createApp(this);
  }

  @RequiresApi(api = Build.VERSION_CODES.P)
  public static synchronized void createApp(Application app) {
    mIsInit = false;

    try {
      String processName = ProcessUtils.getProcessName(app);

      SdkLog.debug(TAG, "onCreate | processName = " + processName
          + ", mIsInit = " + mIsInit);

      // Gives each process its own WebView data directory suffix, which Android requires when
      // several processes use WebView. This call needs API 28, matching the RequiresApi
      // annotation.
      WebView.setDataDirectorySuffix(processName);
    } catch (Throwable t) {
      SdkLog.error(TAG, "[onCreate error]", t);
    }

    // Defaults to true, so if the process check throws, this process is still treated as the main
    // one and gets the full setup.
    boolean isMainProcess = true;
    try {
      isMainProcess = ProcessUtils.isMainProcess(app);
    } catch (Throwable t) {
      SdkLog.error(TAG, "[initApp]", t);
    }

    if (isMainProcess) {
      SdkLog.debug(TAG, "onCreate | is main process.");

      BizManagerImpl.init(app);

      SdkLog.setEnabled(false);
      SdkLog.setTagPrefix("LangYun_QDY_Android_");

      init(app);
    } else {
      SdkLog.debug(TAG, "onCreate | is not main process.");
    }
  }
}
