/*
 * Holds the data side of the app upgrade: requestUpgradeInfo fetches version info and keeps it in
 * appVersionInfo, and the other methods read that field. downloadApk and isForceUpgrade need a
 * successful request first, and cancel skips the download part while appVersionInfo is still null.
 */
package app.core.module.ui.upgrade;

import app.log.SdkLog;
import app.util2.AppUtils;
import http.MainThreadCallback;
import http.TaskCallback;
import app.download.DownloadListener2;
import app.download.DownloadManagerImpl;
import app.oss.OssObjectInfo;
import app.storage.StoragePaths;
import common.cancel.Cancelable;

import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.appversion.AppUpgradeHttpHelperImpl;
import com.ixrovan.qdy.business.http.appversion.AppVersionInfo;
import com.ixrovan.qdy.business.http.appversion.AppVersionResponse;

import java.io.File;

public class AppUpgradeDataImpl implements Cancelable {

    private AppUpgradeHttpHelperImpl upgradeHttpHelper;
    private AppVersionInfo appVersionInfo;

    public AppUpgradeDataImpl() {
        this.upgradeHttpHelper = new AppUpgradeHttpHelperImpl();
    }

    public void downloadApk(final DownloadListener2 listener) {
        // The version URI is itself JSON describing a storage object, whose object name supplies
        // the file name. The name is the text after the last slash, e.g. "apk/v2/app.apk" gives
        // "app.apk"; with no slash lastIndexOf returns -1, so the whole name is kept.
        OssObjectInfo objInfo = AppUtils.getJsonMapper().fromJson(appVersionInfo.getAppVersionUri(), OssObjectInfo.class);
        String fileName = objInfo.getObjectName().substring(objInfo.getObjectName().lastIndexOf("/") + 1);

        SdkLog.debug("AppUpgradeDataImpl", "downloadApk | fileName = " + fileName);
        // Size and MD5 come from the version info, and the raw URI string is also the key that
        // cancel later passes to cancelDownload. The inner listener only logs failure and success
        // and forwards every event unchanged.
        DownloadManagerImpl.getInstance().startDownload(appVersionInfo.getFileSize(), appVersionInfo.getFileMd5(),
                appVersionInfo.getAppVersionUri(), StoragePaths.getInstance().getApkDownloadDir(), fileName,
                new DownloadListener2() {
                    @Override
                    public void onDownloadFailed(File file, String errCode, String errMsg) {
                        SdkLog.debug("AppUpgradeDataImpl", "downloadApk | download failed");
                        listener.onDownloadFailed(file, errCode, errMsg);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        SdkLog.debug("AppUpgradeDataImpl", "downloadApk | download success, file = " + file.getAbsolutePath());
                        listener.onDownloadSuccess(file);
                    }

                    @Override
                    public void onDownloadStart(File file) {
                        listener.onDownloadStart(file);
                    }

                    @Override
                    public void onDownloadProgress(File file, long current, long total) {
                        listener.onDownloadProgress(file, current, total);
                    }
                }
        );
    }

    @Override
    public void cancel() {
        if (appVersionInfo != null) {
            DownloadManagerImpl.getInstance().cancelDownload(appVersionInfo.getAppVersionUri());
        }
        // The HTTP helper is cancelled whether or not info has loaded.
        upgradeHttpHelper.cancel();
    }

    public boolean isForceUpgrade() {
        // Upgrade mode "1" means forced; any other mode, including null, does not.
        return "1".equals(appVersionInfo.getUpgradeMode());
    }

    public void requestUpgradeInfo(final MainThreadCallback<BaseParams, AppVersionResponse> callback) {
        upgradeHttpHelper.request("https://api.app-server.example:8080/app_api/app_upgrade", new BaseParams(), new TaskCallback<BaseParams, AppVersionResponse>() {
            @Override
            public void onStart(BaseParams p) {
                callback.onStart(p);
            }

            @Override
            public void onFailed(String c, String m) {
                callback.onFailed(c, m);
            }

            @Override
            public void onSuccess(AppVersionResponse r) {
                // The info is stored before the caller is notified, so code reacting to onSuccess
                // can already call downloadApk or isForceUpgrade; a response without info leaves
                // the field null.
                appVersionInfo = r.getAppVersionInfo();
                callback.onSuccess(r);
            }
        });
    }
}
