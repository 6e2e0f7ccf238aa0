/*
 * Immutable parameters for a full-screen ad request: a code id, an accepted width and height, and
 * a landscape flag, copied once from a mutable builder. Callers chain the builder's setters and
 * then call build; unset fields keep Java defaults, so the id is null, both sizes are zero and
 * landscape is false.
 */
package ad.core;

/**
 *
 *  广告请求
 *
 */
public class AdRequest {
    private final String codeId;
    private final int width;
    private final int height;
    private final boolean landscape;

    /**
     * Public, so a request can also be made from a builder directly; values are copied, so later
     * setter calls on the builder leave this request unchanged.
     */
    public AdRequest(AdRequestBuilder builder) {
        this.codeId = builder.getCodeId();
        this.height = builder.getHeight();
        this.width = builder.getWidth();
        this.landscape = builder.isLandscape();
    }

    public String getCodeId() {
        return codeId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public static class AdRequestBuilder {
        private String codeId;
        private int width;
        private int height;
        private boolean landscape;

        public String getCodeId() {
            return codeId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isLandscape() {
            return landscape;
        }

        /**
         * Each call returns a new request holding the builder's current values, so one builder can
         * produce several requests, for example one portrait and, after setLandscape(true), one
         * landscape.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }

        public AdRequest.AdRequestBuilder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdRequest.AdRequestBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdRequest.AdRequestBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdRequest.AdRequestBuilder setLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }
    }
}
