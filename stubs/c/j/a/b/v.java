package c.j.a.b;

import com.tencent.smtt.sdk.WebView;

import c.j.a.a.a.d.p;

/**
 * Tencent X5 (TBS) stand-in under the obfuscated name the app imports (com.tencent.smtt.sdk.WebViewClient); hands on to
 * android.webkit.
 */
public class v {

    /** shouldOverrideUrlLoading(WebView, WebResourceRequest) */
    public boolean u(WebView view, p request) {
        return v(view, request.getUrl().toString());
    }

    /** shouldOverrideUrlLoading(WebView, String) */
    public boolean v(WebView view, String url) {
        return false;
    }
}
