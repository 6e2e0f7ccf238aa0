/*
 * Shows a single short toast on the splash request's activity the first time a splash ad's app
 * download reports progress; every other download report is ignored.
 */
package ad.core.csj;

import app.common.ToastUtils;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * 开屏广告下载监听器
 */
class SplashDownloadListener implements TTAppDownloadListener {

    public final SplashLoadListener loadListener;

    /**
     * 标记是否通知过
     */
    public boolean notified;

    public SplashDownloadListener(SplashLoadListener loadListener) {
        this.loadListener = loadListener;
        notified = false;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The flag belongs to this listener instance and is never reset, so one splash ad shows
        // the toast at most once, however many active reports arrive.
        if (!notified) {
            ToastUtils.showShort(loadListener.activity, "下载中");
            notified = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }
}
