package com.tencent.smtt.sdk;

/**
 * Tencent X5 (TBS) stand-in; hands on to android.webkit.
 */
public class WebSettings {
    private final android.webkit.WebSettings settings;

    public WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public enum LayoutAlgorithm {NARROW_COLUMNS}

    public enum PluginState {ON_DEMAND}

    public void setAllowFileAccess(boolean allow) {
        settings.setAllowFileAccess(allow);
    }

    /** the system WebView has no app cache since API 33 */
    public void setAppCacheEnabled(boolean enabled) {
    }

    /** as setAppCacheEnabled() */
    public void setAppCacheMaxSize(long size) {
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        settings.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    /**
     * This stub's enum has only NARROW_COLUMNS, fewer constants than the X5 enum; its name picks
     * the android.webkit constant of the same name.
     */
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    /** the system WebView has no plugins since API 18 */
    public void setPluginState(PluginState state) {
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }
}
