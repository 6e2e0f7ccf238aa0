package c.j.a.a.a.d;

/**
 * Tencent X5 (TBS) stand-in under the obfuscated name the app imports (IX5WebChromeClient); hands on to
 * android.webkit.
 */
public interface f_2 {

    /** CustomViewCallback: a() = onCustomViewHidden() */
    interface a_2 {
        void a();
    }
}
