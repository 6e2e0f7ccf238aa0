/*
 * Receives a recorder error as a string code and message.
 */
package app.recorder;

public interface RecorderErrorListener {

    void onError(String code, String msg);
}
