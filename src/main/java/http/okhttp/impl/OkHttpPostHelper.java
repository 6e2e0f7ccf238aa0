package http.okhttp.impl;

import app.log.SdkLog;
import http.HttpRequester;
import http.ResponseCallback;
import http.exception.RequestException;
import http.okhttp.OkHttpClientUtils;

import d.a0;
import d.e_2;
import d.f_2;
import d.u;
import d.v;
import d.y;
import d.z;

import java.io.IOException;
import java.net.URI;

/**
 * Sends a POST with a string body through a client from OkHttpClientUtils and hands back the raw
 * response object.
 */
public class OkHttpPostHelper implements HttpRequester<String, a0> {

    // when set, the request URI's host is handed to the client factory
    public boolean useHostName;
    /**
     * Holds the most recent call from either request method, so cancel() only reaches the last one
     * started.
     */
    public e_2 call;

    public OkHttpPostHelper(boolean useHostName) {
        this.useHostName = useHostName;
    }

    @Override
    public void requestAsync(String url, String contentType, String json, final ResponseCallback<a0> callback) {
        SdkLog.debug("OkHttpPostReqHelperImpl", "enqueuePost | uri = " + url + ", contentType = " + contentType + ", body = " + json);
        URI uri = URI.create(url);
        String hostName = null;
        // hostName stays null unless useHostName is set, so the factory gets null in the default
        // case.
        if (useHostName) {
            hostName = uri.getHost();
        }
        SdkLog.debug("OkHttpPostReqHelperImpl", "enqueuePost | hostName = " + hostName);
        u mediaType = u.d(contentType);
        z body = z.create(mediaType, json);
        y request = new y.a_2().j(url).h(body).b();
        v client = OkHttpClientUtils.getInstance(hostName).getClient();
        // onStart runs on the calling thread before the call is enqueued; the later callbacks come
        // from the client's callback.
        if (callback != null) {
            callback.onStart();
        }
        call = client.v(request);
        call.T(new f_2() {
            @Override
            public void a(e_2 call, a0 response) throws IOException {
                // A response whose body accessor returns null is reported as a failure and never
                // reaches onResult.
                if (response.c() == null) {
                    if (callback != null) {
                        callback.onFailed(new RequestException("enqueuePost | response is null."));
                    }
                    return;
                }

                if (callback != null) {
                    callback.onResult(response);
                }

                SdkLog.debug("OkHttpPostReqHelperImpl", "enqueuePost");
            }

            @Override
            public void b(e_2 call, IOException e) {
                SdkLog.error("OkHttpPostReqHelperImpl", "enqueuePost", e);
                if (callback != null) {
                    callback.onFailed(new RequestException(e));
                }
            }
        });
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public a0 requestSync(String url, String contentType, String json) {
        SdkLog.debug("OkHttpPostReqHelperImpl", "executePost | uri = " + url + ", contentType = " + contentType + ", body = " + json);
        URI uri = URI.create(url);
        String hostName = null;
        if (useHostName) {
            hostName = uri.getHost();
        }
        SdkLog.debug("OkHttpPostReqHelperImpl", "enqueuePost | hostName = " + hostName);
        u mediaType = u.d(contentType);

        z body = z.create(mediaType, json);
        y request = new y.a_2().j(url).h(body).b();
        v client = OkHttpClientUtils.getInstance(hostName).getClient();
        try {
            call = client.v(request);
            return call.V();
        } catch (IOException e) {
            SdkLog.error("OkHttpPostReqHelperImpl", "executePost", e);
        }
        return null;
    }
}
