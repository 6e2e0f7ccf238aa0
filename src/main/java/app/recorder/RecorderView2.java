package app.recorder;

import com.ixrovan.qdy.app.activity.BaseActivity;

/**
 * View side of the recorder screen; every callback from the presenter is delivered on the UI
 * thread.
 */
public interface RecorderView2 {

    BaseActivity getActivity();

    void onRecordStart();

    void onRecordPause();

    void onRecordStop();

    void onTimeUpdate(String time);

    void onFileSizeUpdate(String size, long byteSize);

    void onVolumeUpdate(int progress, int max);

    void onRecordFinish();

    void onUploadUrl(String filePath, String url);

    void onPermissionDenied();
}
