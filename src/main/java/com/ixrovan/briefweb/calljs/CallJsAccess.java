package com.ixrovan.briefweb.calljs;

/**
 * Java-to-JS calls into the page.
 */
public interface CallJsAccess {

    /** Calls the page's global function with the arguments (strings quoted, others as they print). */
    void callJs(String function, Object... args);
}
