/*
 * Builds one process-wide OSS client whose credentials come from a token endpoint and whose
 * connection limits are fixed here; the OSS helpers reach it through getInstance. When the
 * qdy.backend.url system property is set, requests go through that host as an HTTP proxy over
 * plain http.
 */
package app.oss;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

import http.okhttp.OkHttpClientUtils;

import java.net.URI;

public class OssClientManager {

    public static OssClientManager instance;

    /**
     * Double-checked creation: the first caller's Application builds the client, and later calls
     * return that same instance and ignore their argument.
     */
    public static OssClientManager getInstance(Application application) {
        if (instance == null) {
            synchronized (OssClientManager.class) {
                if (instance == null) {
                    instance = new OssClientManager(application);
                }
            }
        }

        return instance;
    }

    public OSS oss;

    public OssClientManager(Application application) {

        // The token URL goes through OkHttpClientUtils.resolveUrl, so the same backend setting
        // applies to fetching credentials.
        OSSAuthCredentialsProvider ossAuthCredentialsProvider = new OSSAuthCredentialsProvider(OkHttpClientUtils.resolveUrl("https://api.backend.example:8080/qdy_api/app_token_server"));

        ClientConfiguration ossConf = new ClientConfiguration();

        // 15 * 1000 = 15000 ms for both connect and socket timeouts; below, at most five
        // concurrent requests and one retry per error.
        ossConf.setConnectionTimeout(15 * 1000);
        ossConf.setSocketTimeout(15 * 1000);
        ossConf.setMaxConcurrentRequest(5);
        ossConf.setMaxErrorRetry(1);
        ossConf.setHttpDnsEnable(true);

        String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
        // The backend setting (see OkHttpClientUtils.resolveUrl) also points OSS at this machine: the
        // backend stand-in takes the OSS requests as their HTTP proxy.
        String backend = System.getProperty("qdy.backend.url");
        if (backend != null) {
            URI proxy = URI.create(backend);
            ossConf.setProxyHost(proxy.getHost());
            // URI.getPort returns -1 when the property URL has no explicit port, so the property
            // should carry one.
            ossConf.setProxyPort(proxy.getPort());
            // The endpoint drops to plain http so the requests reach the proxy as ordinary HTTP.
            endpoint = "http://oss-cn-hangzhou.aliyuncs.com";
        }
        oss = new OSSClient(application, endpoint, ossAuthCredentialsProvider, ossConf);
    }


    public OSS getOss() {
        return oss;
    }


}
