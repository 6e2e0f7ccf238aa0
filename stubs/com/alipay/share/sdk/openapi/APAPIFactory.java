package com.alipay.share.sdk.openapi;

import android.content.Context;

/**
 * Alipay share SDK stand-in (not served; no Alipay app here): the API it makes reports Alipay
 * as not installed and sends nothing.
 */
public class APAPIFactory {

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public int getZFBVersionCode() {
                // Always 0, even with Alipay installed.
                return 0;
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                return false;
            }
        };
    }
}
