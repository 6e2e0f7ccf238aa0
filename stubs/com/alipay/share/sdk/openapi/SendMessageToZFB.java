package com.alipay.share.sdk.openapi;

/**
 * Alipay share SDK stand-in: the share request.
 */
public class SendMessageToZFB {

    public static class Req {
        public APMediaMessage message;
        public String transaction;
        public int scene;
    }
}
