/*
 * Task listener with a failure code and message, a start carrying the input, and a success
 * carrying the output; MainThreadCallback relays it.
 */
package http;

public interface TaskCallback<INPUT, OUTPUT> {

    void onFailed(String retCode, String error);

    void onStart(INPUT input);

    void onSuccess(OUTPUT output);
}
