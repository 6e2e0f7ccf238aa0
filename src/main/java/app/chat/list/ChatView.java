/*
 * Screen operations ChatPresenter calls for row editors, music and preview progress; the presenter
 * casts it to BaseActivity for its progress dialogs, so an implementation must also extend
 * BaseActivity.
 */
package app.chat.list;

import android.widget.EditText;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import java.io.File;

public interface ChatView {

    BaseActivity getActivity();

    void showBgMusic(BgMusicInfo bgMusicInfo, boolean fromLocalPath);

    void showTextEditor(int position, EditText editText);

    void showTextEditorWithText(int position, String text);

    void refresh();

    void onPreviewStart(File file);

    void onPreviewProgress(File file, long current, long total);

    void onPreviewError(File file, String errorCode, String errorDesc);

    void onPreviewComplete(File file);

    void hideProgress();

    /**
     * Receives voice volume, pitch, music volume and speed, in that order.
     */
    void setEffectParams(int a, int b, int c, int d);

    void showBgMusicEmpty();

    void showSpeakerEmpty();


}
