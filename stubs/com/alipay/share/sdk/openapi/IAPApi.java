package com.alipay.share.sdk.openapi;

/**
 * Alipay share SDK stand-in: the share API.
 */
public interface IAPApi {
    /** 0 when Alipay isn't installed. */
    int getZFBVersionCode();

    /** false when nothing was sent. */
    boolean sendReq(SendMessageToZFB.Req req);
}
