/*
 * Screen callbacks from RecorderPresenterImpl, delivered on the UI thread: recording start,
 * elapsed time, completion with the data path, encoding start, progress, and result with both
 * paths, plus the not-started and permission-denied notices.
 */
package app.recorder;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface RecorderView2 {

    BaseActivity getActivity();

    void onEncodeStart();

    void onEncodeFailed();

    void onRecordStart();

    void onRecordCompleted(String path);

    void onRecordTimeUpdate(String time, long timeMs);

    void onEncodeProgress(int current, int total);

    void onRecordNotStarted();

    void onEncodeCompleted(String dataFilePath, String mp3FilePath);

    void onPermissionDenied();
}
