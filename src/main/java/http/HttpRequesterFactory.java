/*
 * Returns a new OkHttpPostHelper on every call, typed for String requests and OkHttp Response
 * results; the boolean is passed straight through to it.
 */
package http;

import okhttp3.Response;

import http.okhttp.impl.OkHttpPostHelper;

public class HttpRequesterFactory {

    public static HttpRequester<String, Response> createRequester(boolean userDoman) {
        return new OkHttpPostHelper(userDoman);
    }
}
