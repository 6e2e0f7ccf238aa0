/*
 * Wraps a DownloadListener2 so that each of the four callbacks is posted through MainHandler's
 * handler instead of being run on the calling thread. Each posted Runnable passes the call on to
 * the wrapped listener only if the activity is non-null and not finishing, and the listener is
 * non-null. Otherwise the callback is dropped.
 */
package app.download;

import android.app.Activity;

import java.io.File;

import app.thread.MainHandler;

public class ActivityDownloadListener implements DownloadListener2 {
    /**
     * Both fields are public and are read when a posted Runnable runs, not when the callback
     * arrives, so a change made in between takes effect.
     */
    public Activity activity;
    public DownloadListener2 listener;


    public ActivityDownloadListener(Activity activity, DownloadListener2 listener) {
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public void onDownloadFailed(final File outputFile, final String tag, final String path) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The check runs at delivery time, so a callback that arrives while the activity
                // is alive but runs after it starts finishing is dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (listener != null) {
                    listener.onDownloadFailed(outputFile, tag, path);
                }
            }
        });
    }

    @Override
    public void onDownloadSuccess(final File outputFile) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (listener != null) {
                    listener.onDownloadSuccess(outputFile);
                }
            }
        });
    }

    @Override
    public void onDownloadProgress(final File outputFile, final long currentSize, final long totalSize) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (listener != null) {
                    listener.onDownloadProgress(outputFile, currentSize, totalSize);
                }
            }
        });
    }

    @Override
    public void onDownloadStart(final File outputFile) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (listener != null) {
                    listener.onDownloadStart(outputFile);
                }
            }
        });
    }
}
