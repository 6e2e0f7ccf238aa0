package com.ixrovan.briefweb;

/**
 * Lets a component handle the back key before the WebView does.
 */
public interface OnEventInterceptorListener {

    /**
     * WebView back 事件触发，
     * @return true 截断事件继续向下传递到WebView，否则反之
     */
    boolean event();
}
