package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import c.j.a.a.a.d.p;
import c.j.a.b.c_2;
import c.j.a.b.r;
import c.j.a.b.s;
import c.j.a.b.v;

/**
 * Tencent X5 (TBS) WebView stand-in: the X5 kernel isn't served, so this runs on the system
 * android.webkit.WebView as X5 itself does without its kernel (a layout holding the system view;
 * the X5-only extensions are then null). Clients and settings under the app's obfuscated names
 * are handed on to android.webkit.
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

    /** loadUrl(String) */
    public void G(String url) {
        view.loadUrl(url);
    }

    public String getTitle() {
        return view.getTitle();
    }

    public s getSettings() {
        return new s(view.getSettings());
    }

    public void setDownloadListener(c_2 listener) {
        view.setDownloadListener(listener);
    }

    public void setWebViewClient(v client) {
        WebView owner = this;
        view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, WebResourceRequest request) {
                return client.u(owner, new p(request));
            }
        });
    }

    public void setWebChromeClient(r client) {
        WebView owner = this;
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(android.webkit.WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                resultMsg.obj = new j(webView);
                return client.f(owner, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public View getVideoLoadingProgressView() {
                return client.b();
            }

            @Override
            public void onShowCustomView(View customView, CustomViewCallback callback) {
                client.y(customView, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.j();
            }

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
                client.r(owner, newProgress);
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

    /** WebViewTransport: b(WebView) hands the new window's view to the system transport. */
    public static class j extends android.webkit.WebView.WebViewTransport {
        public j(android.webkit.WebView outer) {
            outer.super();
        }

        public void b(WebView webView) {
            setWebView(webView.view);
        }
    }
}
