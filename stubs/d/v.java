// Stand-in for the obfuscated OkHttp name d.v (okhttp3.OkHttpClient): a thin wrapper that hands on to okhttp 3.14.9.
package d;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class v {

    public final OkHttpClient client;

    v(OkHttpClient client) {
        this.client = client;
    }

    /** newCall */
    public e_2 v(y request) {
        return new e_2(client.newCall(request.request));
    }

    /** OkHttpClient.Builder */
    public static class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** readTimeout */
        public b_2 m(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** writeTimeout */
        public b_2 p(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        /** connectTimeout */
        public b_2 d(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** retryOnConnectionFailure */
        public b_2 n(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        /** sslSocketFactory, with the platform's default trust manager */
        public b_2 o(SSLSocketFactory factory) {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((java.security.KeyStore) null);
                builder.sslSocketFactory(factory, (X509TrustManager) tmf.getTrustManagers()[0]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /** hostnameVerifier */
        public b_2 j(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        /** build */
        public v b() {
            return new v(builder.build());
        }
    }
}
