/*
 * Does the settings screen's work: clearing cached files and signing the user out.
 */
package c.i.j.a.a.settings;

import android.app.Activity;

import app.file.FileUtils;
import app.thread.NamedRunnable;
import app.datastat.DataStatManager;
import app.image.glide.GlideImageLoader;
import app.storage.StoragePaths;
import app.util2.AppUtils;
import common.cancel.Cancelable;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

import java.util.concurrent.Executor;

public class SettingsModel implements Cancelable {
    private static final Executor executor = AppUtils.executor;

    /**
     * onClearStart runs at once on the caller's thread. The shared AppUtils executor then clears
     * the resampled background music folder and the Glide image cache and calls onClearDone, so
     * onClearDone arrives on a worker thread.
     */
    public void clearCache(final Activity activity, final ClearCacheCallback callback) {
        if (callback != null) {
            callback.onClearStart();
        }

        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                FileUtils.clearDirectory(StoragePaths.getInstance().getLocalBgMusicResampleDir());
                GlideImageLoader.clearCache(activity);
                if (callback != null) {
                    callback.onClearDone();
                }
            }
        }, "[clearCache]"));
    }

    /**
     * Nothing is left to stop: a started clear runs to its end and then calls back.
     */
    @Override
    public void cancel() {
    }

    /**
     * The statistics session is logged out before the stored user info is deleted.
     */
    public void logout() {
        DataStatManager.getInstance().logout();
        UserInfoManager.delUserInfo();
    }
}
