/*
 * Drives the upgrade flow between AppUpgradeDataImpl and an AppUpgradeView. checkUpgrade requests
 * version info and picks force, suggest or skip from the upgrade mode. The user's choice then
 * either downloads the APK and hands it to the installer, or ends in onExitApp for forced mode and
 * onJumpToHome otherwise. Each user choice is recorded as a SplashEvent with its click-cancel and
 * click-upgrade flags set to match.
 */
package app.core.module.ui.upgrade;

import app.util.IntentUtils;
import http.MainThreadCallback;
import http.TaskCallback;
import app.datastat.DataStatManager;
import app.datastat.event.SplashEvent;
import app.download.ActivityDownloadListener;
import app.download.DownloadListener2;
import common.cancel.CancelTask;

import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.appversion.AppVersionInfo;
import com.ixrovan.qdy.business.http.appversion.AppVersionResponse;

import java.io.File;

public class AppUpgradePresenter implements CancelTask {

    private AppUpgradeDataImpl upgradeData;
    private AppUpgradeView view;
    /**
     * One event object is reused; each action overwrites both flags before reporting, so no
     * earlier value carries into a report.
     */
    private SplashEvent statistics;

    public AppUpgradePresenter(AppUpgradeView view) {
        this.view = view;
        this.upgradeData = new AppUpgradeDataImpl();
        this.statistics = new SplashEvent();
    }

    public void onExitWithoutUpgrade() {
        statistics.setClickCancel(true);
        statistics.setClickUpgrade(false);
        DataStatManager.getInstance().eventObject(statistics.getEventId(), statistics.toMap());

        // Unlike onSkipUpgrade, this path also cancels the running request and download before
        // leaving.
        upgradeData.cancel();
        if (upgradeData.isForceUpgrade()) {
            view.onExitApp();
        } else {
            view.onJumpToHome();
        }
    }

    public void onSkipUpgrade() {
        statistics.setClickCancel(true);
        statistics.setClickUpgrade(false);
        DataStatManager.getInstance().eventObject(statistics.getEventId(), statistics.toMap());

        // isForceUpgrade needs loaded info; the buttons that reach here appear only after
        // checkUpgrade saw mode "0" or "1" and showed the dialog.
        if (upgradeData.isForceUpgrade()) {
            view.onExitApp();
        } else {
            view.onJumpToHome();
        }
    }

    public void onStartDownload() {
        statistics.setClickCancel(false);
        statistics.setClickUpgrade(true);
        DataStatManager.getInstance().eventObject(statistics.getEventId(), statistics.toMap());

        // The view's listener is wrapped in an ActivityDownloadListener bound to the current
        // activity before being passed down.
        upgradeData.downloadApk(new ActivityDownloadListener(view.getActivity(), new DownloadListener2() {
            @Override
            public void onDownloadFailed(File file, String errCode, String errMsg) {
                // A failed download is reported and then leaves the flow the same way as skipping:
                // exit when forced, home otherwise.
                view.onFailedUpgrade(errCode, errMsg);
                if (upgradeData.isForceUpgrade()) {
                    view.onExitApp();
                } else {
                    view.onJumpToHome();
                }
            }

            @Override
            public void onDownloadSuccess(File file) {
                // The view resets its buttons first, then the APK at the file's absolute path is
                // handed to installApk.
                view.onSuccessUpgrade();
                IntentUtils.installApk(view.getActivity(), file.getAbsolutePath());
            }

            @Override
            public void onDownloadProgress(File file, long current, long total) {
                view.onDownloadProgress(current, total);
            }

            @Override
            public void onDownloadStart(File file) {
                view.onStartUpgrade();
            }
        }));
    }

    @Override
    public void cancel() {
        upgradeData.cancel();
    }

    public void checkUpgrade() {
        upgradeData.requestUpgradeInfo(new MainThreadCallback<>(view.getActivity(), new TaskCallback<BaseParams, AppVersionResponse>() {
            @Override
            public void onStart(BaseParams p) {
                view.onStartRequest();
            }

            @Override
            public void onSuccess(AppVersionResponse r) {
                view.onSuccessRequest();
                // A missing response or missing info counts as no upgrade and goes straight home
                // without showing the dialog.
                if (r == null || r.getAppVersionInfo() == null) {
                    view.onUpgradeInfoEmpty();
                    view.onJumpToHome();
                } else {
                    AppVersionInfo info = r.getAppVersionInfo();
                    String mode = info.getUpgradeMode();
                    // Modes other than "0" and "1" show no dialog and go on as if there were
                    // nothing to upgrade.
                    if ("1".equals(mode)) {
                        view.onForceUpgrade();
                    } else if ("0".equals(mode)) {
                        view.onSuggestUpgrade();
                    } else {
                        view.onUpgradeInfoEmpty();
                        view.onJumpToHome();
                        return;
                    }
                    // Reached only for modes "0" and "1", after the dialog has been shown.
                    view.onUpgradeDesc(info.getAppUpgradeDesc());
                }
            }

            @Override
            public void onFailed(String c, String m) {
                // A failed check never blocks startup: the error is reported and the flow goes
                // home.
                view.onFailedRequest(c, m);
                view.onJumpToHome();
            }
        }));
    }

}
