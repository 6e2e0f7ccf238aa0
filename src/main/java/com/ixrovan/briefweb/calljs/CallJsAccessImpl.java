package com.ixrovan.briefweb.calljs;

import android.webkit.WebView;

public class CallJsAccessImpl implements CallJsAccess {

    public CallJsAccessImpl(WebView webView) {
    }
}
