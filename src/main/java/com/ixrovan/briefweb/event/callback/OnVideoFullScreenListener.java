/*
 * Callback contract for showing and hiding a full-screen custom view, such as video, for a
 * WebView, with an optional requested orientation.
 */
package com.ixrovan.briefweb.event.callback;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebChromeClient;

public interface OnVideoFullScreenListener {

    public boolean isVideoState();

    @TargetApi(14) public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    @TargetApi(19) public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    public void onHideCustomView();

}
