/*
 * Screen operations CreatePresenter calls; the presenter casts it to BaseActivity for progress
 * dialogs, so an implementation must also extend BaseActivity, and preview callbacks arrive
 * through MainHandler.
 */
package app.create;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.io.File;

public interface CreateView {
    BaseActivity getActivity();

    void showBgMusic(BgMusicInfo bgMusicInfo, boolean fromLocalPath);

    void showContentCountTip(String content);

    void showSpeaker(SpeakerInfo speaker);

    void onPreviewStart(File file);

    void onPreviewProgress(File file, long current, long total);

    void onPreviewError(File file, String code, String desc);

    void onPreviewComplete(File file);

    void hideProgress();

    /**
     * Receives voice volume, pitch, music volume and speed, in that order.
     */
    void setEffectParams(int a, int b, int c, int d);

    void showEmptyContentTip();

    void showBgMusicEmpty();

    void showSpeakerEmpty();

    void showDefaultSpeaker();

    void showContentText(String content);

    void showContent(String content);

    void refresh();
}
