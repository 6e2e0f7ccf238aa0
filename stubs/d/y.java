// Stand-in for the obfuscated OkHttp name d.y (okhttp3.Request): a thin wrapper that hands on to okhttp 3.14.9.
package d;

import okhttp3.Request;

public class y {

    public final Request request;

    y(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public a_2 j(String url) {
            builder.url(url);
            return this;
        }

        /** post */
        public a_2 h(z body) {
            builder.post(body.body);
            return this;
        }

        /** build */
        public y b() {
            return new y(builder.build());
        }
    }
}
