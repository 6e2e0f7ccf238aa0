package com.bytedance.sdk.openadsdk;

/**
 * ByteDance (CSJ/Pangle) ad SDK stand-in: the SDK and its ad service can't be had. Only the
 * members the app calls; it shows no real ad and delivers the SDK's callbacks in their order on
 * the main thread.
 */
public class TTAdConfig {
    final String appId;

    private TTAdConfig(Builder builder) {
        appId = builder.appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Ignored here, as are the setters below; the SDK applies them.
         */
        public Builder useMediation(boolean use) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
