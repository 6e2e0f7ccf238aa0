/*
 * In deleteFile, onStart comes first, then onSuccess or onFailed.
 */
package app.oss;

public interface OssOperationCallback {

    void onFailed(String errorCode, String errorDesc);
    void onStart();
    void onSuccess();

}
