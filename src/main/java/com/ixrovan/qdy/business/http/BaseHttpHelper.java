/*
 * Each request first goes through start(), which clears the cancel flag, creates a fresh
 * requester, calls onStart and builds the signed JSON body. It then goes through handleResponse(),
 * which reads the body, parses it with the subclass and picks onFailed or onSuccess. All failure
 * paths share fail(), which logs and turns an AppException into its code and description. The flag
 * and the requester are shared by all calls on one helper, so a new request replaces the requester
 * that cancel() reaches and clears an earlier cancel.
 */
package com.ixrovan.qdy.business.http;

import app.error.AppException;
import app.error.ErrorCodes;
import app.log.SdkLog;
import app.signature.SignatureHelper;

import http.HttpRequester;
import http.HttpRequesterFactory;
import http.ResponseCallback;
import http.TaskCallback;
import http.exception.RequestException;
import http.okhttp.OkHttpClientUtils;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base of every request helper: signs the params the subclass sets, POSTs them as JSON and parses the
 * reply with the subclass. onStart runs on the calling thread; onSuccess/onFailed of request() come on
 * the HTTP client's thread, those of syncRequest() on the calling thread. The callback may be null.
 * A reply whose retCode is not "000000" reaches onFailed with the server's code and message.
 */
public abstract class BaseHttpHelper<P extends BaseParams, R extends BaseResponse> {

    private static final String CONTENT_TYPE = "application/json; charset=utf-8";

    private HttpRequester<String, Response> requester;
    /**
     * Volatile because cancel() can run on a different thread from the one delivering results;
     * once set, results still arrive but callbacks are dropped until start() clears it.
     */
    private volatile boolean canceled;

    public abstract String getTag();

    public abstract R parseResult(String responseBody);

    public abstract void setChildParams(SignatureHelper helper, P params);

    public void request(String url, P params, final TaskCallback<P, R> callback) {
        String body = start(params, callback);
        requester.requestAsync(OkHttpClientUtils.resolveUrl(url), CONTENT_TYPE, body, new ResponseCallback<Response>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Response response) {
                handleResponse(response, callback);
            }

            @Override
            public void onFailed(RequestException exception) {
                // Transport failures pass the exception's message; if that is null, fail sends the
                // error's description instead.
                fail(callback, ErrorCodes.httpRequestError, exception.getMessage());
            }
        });
    }

    public void syncRequest(String url, P params, TaskCallback<P, R> callback) {
        String body = start(params, callback);
        Response response = requester.requestSync(OkHttpClientUtils.resolveUrl(url), CONTENT_TYPE, body);
        // A null response counts as a transport error with no message.
        if (response == null) {
            fail(callback, ErrorCodes.httpRequestError, null);
            return;
        }
        handleResponse(response, callback);
    }

    public void cancel() {
        canceled = true;
        if (requester != null) {
            requester.cancel();
        }
    }

    private String start(P params, TaskCallback<P, R> callback) {
        // Cleared here so a helper cancelled earlier can still carry a new request.
        canceled = false;
        requester = HttpRequesterFactory.createRequester(false);
        if (callback != null) {
            callback.onStart(params);
        }
        SignatureHelper helper = new SignatureHelper();
        setChildParams(helper, params);
        return helper.toJson();
    }

    private void handleResponse(Response response, TaskCallback<P, R> callback) {
        String text;
        // try-with-resources closes the body even when reading it throws.
        try (ResponseBody body = response.body()) {
            text = body.string();
        } catch (Exception e) {
            fail(callback, ErrorCodes.httpResponseBodyStringError, e.getMessage());
            return;
        }
        if (text == null || text.isEmpty()) {
            fail(callback, ErrorCodes.httpResponseBodyEmpty, null);
            return;
        }
        R result;
        try {
            // Only RuntimeException is caught, which covers unchecked parse errors thrown by the
            // subclass.
            result = parseResult(text);
        } catch (RuntimeException e) {
            SdkLog.error(getTag(), "parseResult | " + text, e);
            fail(callback, ErrorCodes.httpResponseBodyStringError, e.getMessage());
            return;
        }
        if (result == null) {
            fail(callback, ErrorCodes.httpResponseBodyEmpty, null);
        } else if (!ErrorCodes.success.getCode().equals(result.getRetCode())) {
            SdkLog.error(getTag(), "business error | " + result.getRetCode() + " " + result.getRetMsg());
            if (callback != null && !canceled) {
                callback.onFailed(result.getRetCode(), result.getRetMsg());
            }
        } else if (callback != null && !canceled) {
            callback.onSuccess(result);
        }
    }

    private void fail(TaskCallback<P, R> callback, AppException error, String message) {
        SdkLog.error(getTag(), error.getDescription() + " | " + message);
        if (callback != null && !canceled) {
            // The caller's message wins; without one, the error's own description is sent.
            callback.onFailed(error.getCode(), message != null ? message : error.getDescription());
        }
    }
}
