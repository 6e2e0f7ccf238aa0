package http;

import d.a0;

import http.okhttp.impl.OkHttpPostHelper;

public class HttpRequesterFactory {

    /**
     * Every requester this returns is backed by OkHttpPostHelper.
     */
    public static HttpRequester<String, a0> createRequester(boolean userDoman) {
        return new OkHttpPostHelper(userDoman);
    }
}
