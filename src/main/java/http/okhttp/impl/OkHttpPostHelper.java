/*
 * Sends a string body as an HTTP POST through OkHttp, either queued with callbacks or blocking.
 * Both paths build the same request and pick a client from OkHttpClientUtils keyed by the URL's
 * host when useHostName is set, or by null otherwise. The Call is kept in a shared field, so
 * cancel acts on the most recent request of either kind.
 */
package http.okhttp.impl;

import app.log.SdkLog;
import http.HttpRequester;
import http.ResponseCallback;
import http.exception.RequestException;
import http.okhttp.OkHttpClientUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.URI;

public class OkHttpPostHelper implements HttpRequester<String, Response> {

    // when set, the request URI's host is handed to the client factory
    public boolean useHostName;
    public Call call;

    public OkHttpPostHelper(boolean useHostName) {
        this.useHostName = useHostName;
    }

    @Override
    public void requestAsync(String url, String contentType, String json, final ResponseCallback<Response> callback) {
        SdkLog.debug("OkHttpPostReqHelperImpl", "enqueuePost | uri = " + url + ", contentType = " + contentType + ", body = " + json);
        // URI.create throws IllegalArgumentException on a malformed URL, before any callback runs.
        URI uri = URI.create(url);
        String hostName = null;
        if (useHostName) {
            hostName = uri.getHost();
        }
        SdkLog.debug("OkHttpPostReqHelperImpl", "enqueuePost | hostName = " + hostName);
        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = OkHttpClientUtils.getInstance(hostName).getClient();
        // onStart runs on the caller's thread before the call is queued; onResult and onFailed
        // later run on an OkHttp worker thread.
        if (callback != null) {
            callback.onStart();
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response with no body is reported as failure instead of being passed on; any
                // other response, whatever its status code, goes to onResult.
                if (response.body() == null) {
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
            public void onFailure(Call call, IOException e) {
                SdkLog.error("OkHttpPostReqHelperImpl", "enqueuePost", e);
                if (callback != null) {
                    // Network errors and cancellation both arrive here and are wrapped in
                    // RequestException.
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
    public Response requestSync(String url, String contentType, String json) {
        SdkLog.debug("OkHttpPostReqHelperImpl", "executePost | uri = " + url + ", contentType = " + contentType + ", body = " + json);
        URI uri = URI.create(url);
        String hostName = null;
        if (useHostName) {
            hostName = uri.getHost();
        }
        SdkLog.debug("OkHttpPostReqHelperImpl", "enqueuePost | hostName = " + hostName);
        MediaType mediaType = MediaType.parse(contentType);

        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = OkHttpClientUtils.getInstance(hostName).getClient();
        try {
            call = client.newCall(request);
            // The Response is returned open and any status code counts as a result here; only an
            // IOException leads to the null return.
            return call.execute();
        } catch (IOException e) {
            SdkLog.error("OkHttpPostReqHelperImpl", "executePost", e);
        }
        return null;
    }
}
