/*
 * Tracks at most one full-screen custom view at a time. Showing it adds the view over the window's
 * decor view, hides the web view and switches orientation, saving the previous one. Hiding
 * reverses all of this and notifies the page's callback. event() serves as a back-key interceptor
 * and reports whether it consumed the key.
 */
package com.ixrovan.briefweb.event.callback.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixrovan.briefweb.OnEventInterceptorListener;
import com.ixrovan.briefweb.event.callback.OnVideoFullScreenListener;

/**
 * Shows a page's full-screen video over the whole window (hiding the web view) and leaves it
 * again on hide or on the back key.
 */
public class DefaultVideoFullScreenHandler implements OnVideoFullScreenListener, OnEventInterceptorListener {
    private final Activity activity;
    private final WebView webView;
    private View customView;
    private WebChromeClient.CustomViewCallback callback;
    /**
     * The orientation in effect before full screen, restored on hide.
     */
    private int originalOrientation;

    public DefaultVideoFullScreenHandler(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean isVideoState() {
        return customView != null;
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // With no orientation given, the current one is kept during full screen.
        onShowCustomView(view, activity.getRequestedOrientation(), callback);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        // A second show while a view is already active is refused: its callback is told at once
        // that the view is hidden, and the first view stays.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        this.callback = callback;
        // Saved before switching, so that hide restores the orientation from before full screen.
        originalOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(requestedOrientation);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // GONE, so the web view neither draws nor takes layout space behind the video.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        webView.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(originalOrientation);
        // The callback is cleared after notifying, so it is never told twice.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
    }

    @Override
    public boolean event() {
        if (!isVideoState()) {
            return false;
        }
        // The back key leaves full screen, and returning true consumes the key so that it does
        // nothing else.
        onHideCustomView();
        return true;
    }
}
