/*
 * Callback that receives the page title and the page icon reported for a WebView.
 */
package com.ixrovan.briefweb.event.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface OnPageTitleIconListener {

    public void onIcon(WebView view, Bitmap icon);

    public void onTitle(WebView view, String title);

}
