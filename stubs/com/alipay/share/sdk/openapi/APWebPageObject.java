package com.alipay.share.sdk.openapi;

/**
 * Alipay share SDK stand-in: a web page to share.
 */
public class APWebPageObject {
    public String webpageUrl;
}
