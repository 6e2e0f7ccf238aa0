package c.j.a.b;

import android.os.Message;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import c.j.a.a.a.d.f_2;

/**
 * Tencent X5 (TBS) stand-in under the obfuscated name the app imports (com.tencent.smtt.sdk.WebChromeClient); hands on to
 * android.webkit.
 */
public class r {

    /** onCreateWindow */
    public boolean f(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    /** getVideoLoadingProgressView */
    public View b() {
        return null;
    }

    /** onShowCustomView */
    public void y(View view, f_2.a_2 callback) {
    }

    /** onHideCustomView */
    public void j() {
    }

    /** onProgressChanged */
    public void r(WebView view, int newProgress) {
    }
}
