package com.bytedance.sdk.openadsdk;

/**
 * ByteDance (CSJ/Pangle) ad SDK stand-in: the SDK and its ad service can't be had. Only the
 * members the app calls; it shows no real ad and delivers the SDK's callbacks in their order on
 * the main thread.
 */
public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
