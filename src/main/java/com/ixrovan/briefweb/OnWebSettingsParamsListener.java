/*
 * Callback that receives the WebView's settings after the defaults are applied, so it can override
 * them.
 */
package com.ixrovan.briefweb;

import android.webkit.WebSettings;

public interface OnWebSettingsParamsListener {

    /**
     * 参数设置
     */
    void onSettingsParams(WebSettings webSettings);
}
