package com.bytedance.sdk.openadsdk;

/**
 * ByteDance (CSJ/Pangle) ad SDK stand-in: the SDK and its ad service can't be had. Only the
 * members the app calls; it shows no real ad and delivers the SDK's callbacks in their order on
 * the main thread.
 */
public class AdSlot {
    final String codeId;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * Ignored here; the SDK's AdSlot keeps these for the ad request.
         */
        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
