/*
 * Routes each page event first to this library's own handler: the container, the title and icon
 * listener, or the full-screen handler. For progress, title and icon, the optional caller client
 * is then called with the same arguments. Prompts go to the bridge first and fall back to the
 * default dialog, without reaching the caller client. Full-screen show and hide go only to the
 * full-screen handler.
 */
package com.ixrovan.briefweb.event;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixrovan.briefweb.calljava.ICallJava;
import com.ixrovan.briefweb.event.callback.OnPageTitleIconListener;
import com.ixrovan.briefweb.event.callback.OnVideoFullScreenListener;
import com.ixrovan.briefweb.ui.AbsWebViewContainer;

/**
 * Progress to the container's bar, title and icon to their listener, full-screen video to its
 * handler and bridge prompts to the JS-to-Java bridge; the caller's client, when given, hears
 * progress, title and icon too.
 */
public class DefaultWebChromeClient extends WebChromeClient {
    private final ICallJava callJava;
    private final AbsWebViewContainer container;
    /**
     * Optional; it receives only progress, title and icon events.
     */
    private final WebChromeClient userClient;
    private final OnPageTitleIconListener titleIconListener;
    private final OnVideoFullScreenListener fullScreenListener;

    public DefaultWebChromeClient(Activity activity, ICallJava callJava, AbsWebViewContainer container, WebChromeClient userClient,
                                  OnPageTitleIconListener titleIconListener, OnVideoFullScreenListener fullScreenListener) {
        this.callJava = callJava;
        this.container = container;
        this.userClient = userClient;
        this.titleIconListener = titleIconListener;
        this.fullScreenListener = fullScreenListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The container receives each value, and the bar stays visible until progress reaches 100.
        container.pageLoadProgress(newProgress);
        container.progressBarIsVisivle(newProgress < 100);
        if (userClient != null) {
            userClient.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleIconListener != null) {
            titleIconListener.onTitle(view, title);
        }
        if (userClient != null) {
            userClient.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (titleIconListener != null) {
            titleIconListener.onIcon(view, icon);
        }
        if (userClient != null) {
            userClient.onReceivedIcon(view, icon);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // fullScreenListener is called without a null check, so a non-null one must be supplied
        // for pages that use full-screen video.
        fullScreenListener.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        fullScreenListener.onHideCustomView();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A bridge prompt is answered by the bridge and returns true here, so no dialog is shown.
        if (callJava != null && callJava.onJsPrompt(view, url, message, defaultValue, result)) {
            return true;
        }
        // The default returns false, which lets the WebView show its own prompt dialog.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
