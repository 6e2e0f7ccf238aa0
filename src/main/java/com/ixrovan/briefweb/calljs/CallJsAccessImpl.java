/*
 * Builds a call expression from a function name and its arguments, then runs it in the web view on
 * the main thread.
 */
package com.ixrovan.briefweb.calljs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class CallJsAccessImpl implements CallJsAccess {
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CallJsAccessImpl(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void callJs(String function, Object... args) {
        String script = script(function, args);
        // Posted to the main looper because the WebView must be used on its UI thread, while
        // callJs may be called from any thread; the script's result is discarded.
        handler.post(() -> webView.evaluateJavascript(script, null));
    }

    static String script(String function, Object... args) {
        StringBuilder script = new StringBuilder(function).append('(');
        for (int i = 0; args != null && i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            Object arg = args[i];
            // Strings are quoted with JSONObject.quote, which escapes quotes and backslashes;
            // other values go through String.valueOf. Example: script("f", "a\"b", 2, null) gives
            // f("a\"b",2,null), and a null array gives f().
            script.append(arg instanceof CharSequence ? JSONObject.quote(arg.toString()) : String.valueOf(arg));
        }
        return script.append(')').toString();
    }
}
