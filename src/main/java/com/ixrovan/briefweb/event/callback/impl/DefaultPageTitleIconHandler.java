/*
 * Default title and icon callback that only writes each reported title and icon to the debug log
 * and changes no view.
 */
package com.ixrovan.briefweb.event.callback.impl;

import android.graphics.Bitmap;
import android.webkit.WebView;

import app.log.SdkLog;

import com.ixrovan.briefweb.event.callback.OnPageTitleIconListener;

public class DefaultPageTitleIconHandler implements OnPageTitleIconListener {

    private static final String TAG = "DefaultPageTitleIconHandler";

    @Override
    public void onTitle(WebView view, String title) {
        SdkLog.debug(TAG, "title: " + title);
    }

    @Override
    public void onIcon(WebView view, Bitmap icon) {
        // The bitmap is logged through its string form, not its pixel content.
        SdkLog.debug(TAG, "icon: " + icon);
    }

}
