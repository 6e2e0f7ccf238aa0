package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Tencent X5 (TBS) WebView stand-in: the X5 kernel isn't served, so this runs on the system
 * android.webkit.WebView as X5 itself does without its kernel (a layout holding the system view;
 * the X5-only extensions are then null). The X5 clients and settings are handed on to
 * android.webkit.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView view;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return view;
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public String getTitle() {
        return view.getTitle();
    }

    public WebSettings getSettings() {
        return new WebSettings(view.getSettings());
    }

    public void setDownloadListener(DownloadListener listener) {
        view.setDownloadListener(listener);
    }

    public void setWebViewClient(WebViewClient client) {
        WebView owner = this;
        // Only shouldOverrideUrlLoading reaches the X5 client here; page events such as
        // onPageStarted and onPageFinished are not passed on, unlike the X5 SDK.
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, android.webkit.WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(owner, new WebResourceRequest(request));
            }
        });
    }

    public void setWebChromeClient(WebChromeClient client) {
        WebView owner = this;
        // Only the five callbacks below are passed on; others, such as onReceivedTitle, keep the
        // system defaults, unlike the X5 SDK.
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public boolean onCreateWindow(android.webkit.WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                resultMsg.obj = new WebViewTransport(webView);
                return client.onCreateWindow(owner, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public View getVideoLoadingProgressView() {
                return client.getVideoLoadingProgressView();
            }

            @Override
            public void onShowCustomView(View customView, CustomViewCallback callback) {
                client.onShowCustomView(customView, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
                client.onProgressChanged(owner, newProgress);
            }
        });
    }

    /** X5-kernel-only scroll bar options; null without the kernel. */
    public X5Extension getX5WebViewExtension() {
        return null;
    }

    /** X5-kernel-only settings; null without the kernel. */
    public SettingsExtension getSettingsExtension() {
        return null;
    }

    public interface X5Extension {
        void c(boolean enabled);

        void l(boolean enabled);

        void k(int duration);

        void g(int delay);
    }

    public interface SettingsExtension {
        void a(boolean enabled);
    }

    /** setWebView(WebView) hands the new window's view to the system transport. */
    public static class WebViewTransport extends android.webkit.WebView.WebViewTransport {
        public WebViewTransport(android.webkit.WebView outer) {
            outer.super();
        }

        public void setWebView(WebView webView) {
            setWebView(webView.view);
        }
    }
}
