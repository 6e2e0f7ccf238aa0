/*
 * Listener for HttpRequester.requestAsync: a start notice, then either the result or a
 * RequestException.
 */
package http;

import http.exception.RequestException;

public interface ResponseCallback<RESULT> {

    void onStart();

    void onResult(RESULT result);

    void onFailed(RequestException exception);

}
