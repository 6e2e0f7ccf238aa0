package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay SDK stand-in (the SDK isn't served and no Alipay app or server is here): AuthTask.authV2
 * answers as a user who left the Alipay screen, resultStatus "6001" (cancelled); it never
 * grants.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Always a cancel; the real SDK opens Alipay.
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
