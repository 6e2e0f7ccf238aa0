package c.j.a.b;

import android.webkit.WebSettings;

/**
 * Tencent X5 (TBS) stand-in under the obfuscated name the app imports (com.tencent.smtt.sdk.WebSettings); hands on to
 * android.webkit.
 */
public class s {
    private final WebSettings settings;

    public s(WebSettings settings) {
        this.settings = settings;
    }

    public enum a_2 {NARROW_COLUMNS}

    public enum b_2 {ON_DEMAND}

    /** setAllowFileAccess */
    public void a(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    /** setAppCacheEnabled: the system WebView has no app cache since API 33 */
    public void b(boolean enabled) {
    }

    /** setAppCacheMaxSize: as b() */
    public void c(long size) {
    }

    /** setBuiltInZoomControls */
    public void d(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    /** setCacheMode */
    public void e(int mode) {
        settings.setCacheMode(mode);
    }

    /** setDomStorageEnabled */
    public void f(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    /** setGeolocationEnabled */
    public void g(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    /** setJavaScriptCanOpenWindowsAutomatically */
    public void h(boolean enabled) {
        settings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    /** setJavaScriptEnabled */
    public void i(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    /** setLayoutAlgorithm */
    public void j(a_2 algorithm) {
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    /** setPluginState: the system WebView has no plugins since API 18 */
    public void k(b_2 state) {
    }

    /** setSupportMultipleWindows */
    public void l(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    /** setSupportZoom */
    public void m(boolean support) {
        settings.setSupportZoom(support);
    }

    /** setUseWideViewPort */
    public void n(boolean use) {
        settings.setUseWideViewPort(use);
    }
}
