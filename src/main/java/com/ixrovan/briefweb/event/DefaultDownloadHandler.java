/*
 * Opens a web view's download link in another app through ACTION_VIEW; the user agent,
 * disposition, type and length are not used.
 */
package com.ixrovan.briefweb.event;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import app.log.SdkLog;

/**
 * Hands a download link to whatever app views it (usually the browser).
 */
public class DefaultDownloadHandler implements DownloadListener {
    private final Activity activity;

    public DefaultDownloadHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // Thrown when no app handles the URL; it is caught and logged so that the page keeps
            // running.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SdkLog.error("DefaultDownloadHandler", "no app for " + url, e);
        }
    }
}
