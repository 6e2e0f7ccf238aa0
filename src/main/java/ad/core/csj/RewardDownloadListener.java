/*
 * Reacts to the app-download progress of a rewarded video ad and keeps the owning helper's
 * downloading flag in step. The first active report while the flag is false sets it and shows a
 * short toast on the request's activity. Idle clears the flag, so a later active report shows the
 * toast again. Paused, failed, finished and installed reports are only logged.
 */
package ad.core.csj;

import app.common.ToastUtils;
import app.log.SdkLog;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * 广告下载监听器
 */
class RewardDownloadListener implements TTAppDownloadListener {

    /**
     * Gives access to the helper whose flag is shared and to the activity used for the toast.
     */
    public final RewardVideoLoadListener loadListener;

    public RewardDownloadListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onIdle() {
        loadListener.helper.setDownloading(false);
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Active reports repeat as progress moves, so the flag check keeps the toast to one per
        // active stretch; e.g. three active calls in a row show it once.
        if (!loadListener.helper.isDownloading()) {
            loadListener.helper.setDownloading(true);
            ToastUtils.showShort(loadListener.activity, "下载中，点击下载区域暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onDownloadPaused, " +
                ", totalBytes = " + totalBytes + ", currBytes = " + currBytes +
                ", fileName = " + fileName + ", appName = " + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onDownloadFailed, " +
                ", totalBytes = " + totalBytes + ", currBytes = " + currBytes +
                ", fileName = " + fileName + ", appName = " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onDownloadFinished, " +
                ", totalBytes = " + totalBytes +
                ", fileName = " + fileName + ", appName = " + appName);

    }

    @Override
    public void onInstalled(String fileName, String appName) {
        SdkLog.d("CsjRewardVideoHelperImpl", "loadRewardVideo | onInstalled, " +
                " fileName = " + fileName + ", appName = " + appName);
    }
}
