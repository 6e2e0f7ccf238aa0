package app.oss;

import android.app.Application;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;

import http.okhttp.OkHttpClientUtils;

/**
 * Process-wide holder of one OSS client whose credentials come from the app token server.
 */
public class OssClientManager {

    public static OssClientManager instance;

    public static OssClientManager getInstance(Application application) {
        // Double-checked lock so concurrent first calls build only one client; later calls ignore
        // the application argument.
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

        OSSAuthCredentialsProvider ossAuthCredentialsProvider = new OSSAuthCredentialsProvider(OkHttpClientUtils.resolveUrl("https://api.backend.example:8080/qdy_api/app_token_server"));

        // The configuration built here is never passed to OSSClient, so these timeouts and limits
        // do not take effect.
        ClientConfiguration ossConf = new ClientConfiguration();

        ossConf.setConnectionTimeout(15 * 1000);
        ossConf.setSocketTimeout(15 * 1000);
        ossConf.setMaxConcurrentRequest(5);
        ossConf.setMaxErrorRetry(1);
        ossConf.setHttpDnsEnable(true);

        // The backend setting (see OkHttpClientUtils.resolveUrl) also stands in for the OSS endpoint.
        String endpoint = System.getProperty("qdy.backend.url", "https://oss-cn-hangzhou.aliyuncs.com");
        oss = new OSSClient(application, endpoint, ossAuthCredentialsProvider);
    }


    public OSS getOss() {
        return oss;
    }


}
