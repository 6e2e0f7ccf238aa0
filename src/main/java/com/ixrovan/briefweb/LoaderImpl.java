/*
 * Wraps one WebView and a Handler bound to the main looper. Each method checks whether it is
 * running on the UI thread; if so it calls the matching WebView method directly. From any other
 * thread it posts a Runnable that calls the same method again, which then passes the check.
 * Background calls return before the load happens and run in the order they were posted, and a
 * call made on the UI thread can run ahead of background calls still waiting in the queue.
 */
package com.ixrovan.briefweb;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.ixrovan.briefweb.utils.DripBriefWebUtils;

import java.util.Map;

/**
 * Forwards every load call to the main thread when invoked from another thread.
 */
public class LoaderImpl implements ILoader {
    private WebView webView;
    private Handler handler;

    public LoaderImpl(WebView webView) {
        this.webView = webView;
        // Binding to the main looper makes posts land on the UI thread, whichever thread builds
        // the loader.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadUrl(String url) {
        if (!DripBriefWebUtils.isUIThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Calling loadUrl again, rather than webView directly, repeats the thread
                    // check, which now passes on the main looper.
                    loadUrl(url);
                }
            });
            // Returns without waiting, so the caller cannot tell when, or whether, the load has
            // started.
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!DripBriefWebUtils.isUIThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url, additionalHttpHeaders);
                }
            });
            return;
        }
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (!DripBriefWebUtils.isUIThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The posted Runnable holds the same postData array, so changes the caller
                    // makes to it before the Runnable runs are what get sent.
                    postUrl(url, postData);
                }
            });
            return;
        }
        webView.postUrl(url, postData);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (!DripBriefWebUtils.isUIThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadData(data, mimeType, encoding);
                }
            });
            return;
        }
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!DripBriefWebUtils.isUIThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                }
            });
            return;
        }
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void reload() {
        if (!DripBriefWebUtils.isUIThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted in the same way, so a reload requested from a background thread
                    // happens after loads queued before it.
                    reload();
                }
            });
            return;
        }
        webView.reload();
    }

    @Override
    public void stopLoading() {
        if (!DripBriefWebUtils.isUIThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopLoading();
                }
            });
            return;
        }
        webView.stopLoading();
    }
}
