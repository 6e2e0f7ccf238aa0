/*
 * Forwards page lifecycle events to one WebView, and on destroy hands it to
 * DripBriefWebUtils.clearWebView.
 */
package com.ixrovan.briefweb.webview;

import android.webkit.WebView;

import com.ixrovan.briefweb.utils.DripBriefWebUtils;

public class DefaultWebLifeCycleImpl implements OnDripBriefWebLifeCycleListener {
    private final WebView webView;

    public DefaultWebLifeCycleImpl(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        webView.onPause();
        // pauseTimers works process-wide, pausing JavaScript timers of every WebView, so onResume
        // must follow to start them again.
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        DripBriefWebUtils.clearWebView(webView);
    }
}
