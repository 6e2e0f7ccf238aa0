/*
 * Immutable splash ad request: a code id plus a width and height, copied from a builder whose
 * setters chain and whose build creates a new request on each call. Fields never set stay null or
 * zero.
 */
package ad.core;

/**
 *
 * 开屏广告请求参数
 *
 *
 */
public class AdSplashRequest {
    private int width;
    private int height;
    private String codeId;

    public String getCodeId() {
        return codeId;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Public like AdRequest's constructor, so a request can be made from any builder; values are
     * copied, so later setter calls leave this request unchanged.
     */
    public AdSplashRequest(AdSplashRequestBuilder builder){
        this.width = builder.getWidth();
        this.height = builder.getHeight();
        this.codeId = builder.getCodeId();
    }

    public static class AdSplashRequestBuilder{

        private int width;
        private int height;
        private String codeId;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getCodeId() {
            return codeId;
        }

        public AdSplashRequest build() {
            return new AdSplashRequest(this);
        }

        public AdSplashRequestBuilder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public AdSplashRequestBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdSplashRequestBuilder setWidth(int width) {
            this.width = width;
            return this;
        }
    }
}
