package com.alipay.share.sdk.openapi;

/**
 * Alipay share SDK stand-in: the shared message.
 */
public class APMediaMessage {
    public Object mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;
}
