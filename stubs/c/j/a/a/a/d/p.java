package c.j.a.a.a.d;

import android.net.Uri;
import android.webkit.WebResourceRequest;

/**
 * Tencent X5 (TBS) stand-in under the obfuscated name the app imports (WebResourceRequest); hands on to
 * android.webkit.
 */
public class p {
    private final WebResourceRequest request;

    public p(WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }
}
