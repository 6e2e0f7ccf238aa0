package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Tencent X5 (TBS) stand-in; hands on to android.webkit.
 */
public class WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }
}
