package app.ad;

/**
 * Full-screen ad request as AdConfigHelper builds it: ad.core.AdRequest, the ad code being its
 * code id.
 */
public class AdRequest {
    /**
     * Package-private so AdManager can pass the ad.core request on unchanged.
     */
    final ad.core.AdRequest request;

    private AdRequest(ad.core.AdRequest request) {
        this.request = request;
    }

    public static class AdRequestBuilder {
        private final ad.core.AdRequest.AdRequestBuilder builder = new ad.core.AdRequest.AdRequestBuilder();

        /** ad.core plays a loaded full-screen video as soon as it is cached, whatever this says. */
        public AdRequestBuilder setAutoPlay(boolean autoPlay) {
            return this;
        }

        public AdRequestBuilder setWidth(int width) {
            // Width and height go to ad.core as given.
            builder.setWidth(width);
            return this;
        }

        public AdRequestBuilder setHeight(int height) {
            builder.setHeight(height);
            return this;
        }

        public AdRequestBuilder setAdCode(String adCode) {
            // The ad code becomes ad.core's code id.
            builder.setCodeId(adCode);
            return this;
        }

        /**
         * Each call wraps a new ad.core request built from the builder's current values.
         */
        public AdRequest build() {
            return new AdRequest(builder.build());
        }
    }
}
