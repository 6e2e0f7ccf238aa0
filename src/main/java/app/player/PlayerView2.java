/*
 * Screen contract that the presenter drives. It shows the loaded segment list with the music and
 * speaker names, the loading and failure states, the start of playback, progress, completion and
 * errors. It also marks the playing segment and supplies the host activity.
 */
package app.player;

import app.preview.list.PreviewListAdapter;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.List;

public interface PlayerView2 {

    void showPlayInfo(List<PreviewListAdapter> items, String bgName, String speakerName, BgMusicInfo bgMusicInfo, SpeakerInfo speakerInfo);

    void setPlayingIndex(int index);

    void onCompleted();

    void onPrepareStart();

    void onProgress(int progress, int duration);

    void showError(String errorCode, String errorMsg);

    BaseActivity getActivity();

    void onFailed(String errorCode, String errorMsg);

    void showLoading();

    void pausePlayback();
}
