/*
 * Builds an OkHttpClient with 20-second timeouts, no connection retry, the platform's default
 * trust managers and default hostname verification. One such helper is kept in a lazily created
 * static instance. getInstance creates that instance on its first call, so host names passed on
 * later calls are ignored. resolveUrl separately rewrites matching backend URLs to a base taken
 * from a system property and leaves other URLs unchanged.
 */
package http.okhttp;

import app.common.StringUtils;

import app.log.SdkLog;

import okhttp3.OkHttpClient;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OkHttpClientUtils {

    /**
     * Shared process-wide; the certificate is checked against the host each request contacts.
     */
    public static OkHttpClientUtils instance;

    /**
     * Created once in the constructor and returned by getClient for the object's lifetime.
     */
    public OkHttpClient client;

    public OkHttpClientUtils(final String hostName) {
        SdkLog.debug("OkHttpClientUtils", "OkHttpClientUtils | hostName = " + hostName);

        // Construction fails with a RuntimeException if TLS setup fails, because createClient
        // wraps every exception.
        client = createClient(hostName);
    }

    public static OkHttpClientUtils getInstance(final String useHostName) {
        // The inner check stops a thread that waited on the lock from replacing an instance
        // another thread has just created; the first caller's host name is the one kept.
        if (instance == null) {
            synchronized (OkHttpClientUtils.class) {
                if (instance == null) {
                    instance = new OkHttpClientUtils(useHostName);
                }
            }
        }
        return instance;
    }

    public static OkHttpClient createClient(final String hostName) {
        try {
            // Use the platform's default certificate validation
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // 20-second timeouts are set through readTimeout, writeTimeout and connectTimeout.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0])
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Without a configured host name, check the certificate against the requested host
                            if (StringUtils.isEmpty(hostName)) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }

                            // With a configured host name the same default check runs on the
                            // requested host, so hostName never changes which certificates pass.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    });
            // The client has retryOnConnectionFailure(false), so connection failures reach the
            // caller instead of being retried by OkHttp. The trustManagers[0] cast requires an
            // X509TrustManager; otherwise the exception is rewrapped below.
            return builder.build();
        } catch (Exception e) {
            // Every setup exception, such as an unknown algorithm, a key-management failure or the
            // cast, becomes unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The backend's hosts are all named "*.example:8080"; when the system property qdy.backend.url is
     * set (e.g. "http://127.0.0.1:8080"), such a URL's scheme, host and port are replaced by it.
     */
    public static String resolveUrl(String url) {
        String base = System.getProperty("qdy.backend.url");
        // A null url, or an unset or empty property, returns url unchanged.
        if (url == null || StringUtils.isEmpty(base)) {
            return url;
        }
        return url.replaceFirst("^https?://[A-Za-z0-9.-]*example:8080", base);
    }
}
