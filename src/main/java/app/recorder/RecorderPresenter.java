/*
 * Contract for recording control: start and stop, the auto-encode flag, forwarding of permission
 * results, the record file path, and cancellation through CancelTask.
 */
package app.recorder;

import androidx.annotation.NonNull;

import common.cancel.CancelTask;

public interface RecorderPresenter extends CancelTask {

    void startRecord();

    void stopRecord();

    void setAutoStart(boolean auto);

    boolean isAutoStart();

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    String getRecordFilePath();
}
