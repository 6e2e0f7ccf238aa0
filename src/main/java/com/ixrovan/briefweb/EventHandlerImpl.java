/*
 * Handles key presses for the WebView. Only the back key is acted on, and every other key returns
 * false.
 */
package com.ixrovan.briefweb;

import android.view.KeyEvent;
import android.webkit.WebView;

public class EventHandlerImpl implements IEventHandler {
    private WebView webView;
    private OnEventInterceptorListener eventInterceptorListener;

    public EventHandlerImpl(WebView webView, OnEventInterceptorListener eventInterceptorListener) {
        this.webView = webView;
        this.eventInterceptorListener = eventInterceptorListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                return this.back();
            }
        }
        return false;
    }

    /**
     * The interceptor gets the first chance; after that the WebView goes back one history step.
     * With no interceptor hit and an empty history it returns false, letting the caller close the
     * screen.
     */
    private boolean back() {
        if (null != eventInterceptorListener && eventInterceptorListener.event()) return true;
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
