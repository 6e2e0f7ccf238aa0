/*
 * Screen callbacks through which RecordCreateController reports loading, login and VIP outcomes,
 * mix and MP3 progress, and errors, and through which it reaches the hosting activity.
 */
package common.cancel.record;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface PreviewView {

    void showLoading10();

    void onMp3Saved(String path);

    void onLoginFailed();

    void onPlayFinished();

    void onMixFileReady(String mixFile);

    void onPlaybackReady(String mixFile);

    void onNotVip();

    void onLoginSuccess();

    BaseActivity getActivity();

    void onError();

    void onProgress(int current, int total);
}
