package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay SDK stand-in (the SDK isn't served and no Alipay app or server is here): PayTask.payV2
 * answers as a user who left the Alipay screen, resultStatus "6001" (cancelled); it never
 * grants.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Always a cancel; the real SDK opens Alipay.
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
