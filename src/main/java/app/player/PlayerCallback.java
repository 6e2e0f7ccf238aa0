/*
 * Callback through which the player data layer reports the loading of play info (onLoading,
 * onLoaded, onFailed) and player events (onPrepareStart, onProgress, onCompleted, onError).
 */
package app.player;

import app.tts.content.AudioSegment;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

import java.util.List;

/**
 * description: 播放数据回调
 */
public interface PlayerCallback {

    void onCompleted();

    void onPrepareStart();

    void onProgress(int progress, int duration);

    void onError(String errorCode, String errorMsg);

    void onLoaded(List<AudioSegment> bgName, BgMusicInfo bgMusicInfo, SpeakerInfo speakerInfo);

    void onFailed(final String errorCode, final String errorMsg);

    void onLoading();
}
