package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * ByteDance (CSJ/Pangle) ad SDK stand-in: the SDK and its ad service can't be had. Only the
 * members the app calls; it shows no real ad and delivers the SDK's callbacks in their order on
 * the main thread.
 */
public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTAdConfig config;
    private static boolean initSuccess;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Succeeds once init() was given an app id; the callback comes on the main thread. */
    public static void start(Callback callback) {
        boolean ok = config != null && !TextUtils.isEmpty(config.appId);
        initSuccess = initSuccess || ok;
        MAIN.post(() -> {
            if (ok) {
                callback.success();
            } else {
                callback.fail(4000, "appId is empty");
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
