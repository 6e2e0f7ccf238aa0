/*
 * Page-loading operations that mirror WebView's load methods; DripBriefWeb shares one
 * implementation with its container and its components manager.
 */
package com.ixrovan.briefweb;

import java.util.Map;

public interface ILoader {

    void loadUrl(String url);

    void loadUrl(String url, Map<String, String> additionalHttpHeaders);

    void postUrl(String url, byte[] postData);

    void loadData(String data, String mimeType, String encoding);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void reload();

    void stopLoading();
}
