/*
 * Screen contract for record creation: download progress and results, background music display,
 * missing-input prompts, parameter readout, loading dismissal and access to the hosting activity.
 */
package common.cancel.record;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import java.io.File;

public interface RecordCreateView {
    void onProgress(File f, long current, long total);
    void onError(File f, String msg1, String msg2);
    void onComplete(File f);
    void onFileReady(File f);
    void setBgMusic(BgMusicInfo info, boolean select);
    void showNoBgMusic();
    void showNoRecordUser();
    BaseActivity getActivity();
    void updateRecordParams(int volume, int voice, int bgMusic, int speed);
    void dismissLoading();
}
