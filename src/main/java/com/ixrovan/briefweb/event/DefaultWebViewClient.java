/*
 * Tells the container when a page starts, finishes or fails, then passes each event to the
 * optional caller client. Link loading is decided only by that client.
 */
package com.ixrovan.briefweb.event;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrovan.briefweb.ui.AbsWebViewContainer;

/**
 * Tells the container when a page starts, ends or fails, then hands the event to the caller's
 * client when one was given.
 */
public class DefaultWebViewClient extends WebViewClient {
    private final AbsWebViewContainer container;
    private final WebViewClient userClient;

    public DefaultWebViewClient(Activity activity, AbsWebViewContainer container, WebViewClient userClient) {
        this.container = container;
        this.userClient = userClient;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The container is updated before the caller client hears the event.
        container.pageLoadStart();
        if (userClient != null) {
            userClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        container.pageLoadEnd();
        if (userClient != null) {
            userClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame failures show the error page. A failing subresource such as an image
        // leaves the page in view, but the caller client still receives the error.
        if (request.isForMainFrame()) {
            container.showErrorPage();
        }
        if (userClient != null) {
            userClient.onReceivedError(view, request, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Without a caller client this returns false, so the WebView loads every link itself; with
        // one, that client's answer stands.
        return userClient != null && userClient.shouldOverrideUrlLoading(view, request);
    }
}
