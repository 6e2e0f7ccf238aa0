package com.ixrovan.briefweb.calljava;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

/**
 * JS-to-Java bridge: the page calls prompt() with the prompt prefix and a JSON message.
 */
public interface ICallJava {

    /**
     * Returns true when the prompt was a bridge call and has been answered through result.
     */
    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
}
