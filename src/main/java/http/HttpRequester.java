/*
 * Generic HTTP request contract: requestSync returns the result directly, requestAsync reports it
 * through a ResponseCallback, and cancel is declared for stopping work.
 */
package http;

public interface HttpRequester<REQUEST, RESULT> {

    RESULT requestSync(String url, String hostName, REQUEST request);

    void requestAsync(String url, String hostName, REQUEST request, ResponseCallback<RESULT> callback);

    void cancel();
}
