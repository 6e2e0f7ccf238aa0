package com.tencent.smtt.export.external.interfaces;

/**
 * Tencent X5 (TBS) stand-in; hands on to android.webkit.
 */
public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
