/*
 * Callbacks from OrderDataImpl to its owner for player events, mixing progress and errors,
 * release, pause and resume.
 */
package app.order.speech;

public interface OrderDataListener
{
    void onReleased();

    void onCompleted();

    void onPrepareStart();

    void onProgress(int currentTime, int duration);

    void onError(String code, String description);

    void onPaused();

    void onTextLoopError(String code, String description);

    void onResumed();

    void onTextProgress(int currentTime, int duration);
}
