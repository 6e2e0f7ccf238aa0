package c.j.a.b;

/**
 * Tencent X5 (TBS) stand-in under the obfuscated name the app imports (com.tencent.smtt.sdk.DownloadListener); hands on to
 * android.webkit.
 */
public interface c_2 extends android.webkit.DownloadListener {
}
