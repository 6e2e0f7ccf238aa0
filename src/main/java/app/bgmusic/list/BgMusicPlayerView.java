/*
 * Declares what a player screen is told. It uses state, progress and byte calls like
 * BgMusicDetailView, but its items are BgMusicInfo. It also receives the current track, the
 * playlist, a status string, per-position loading and decode failure. Its play error, completion
 * and progress methods mirror BgMusicPlayCallback, and onPause takes a position.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

import java.util.List;

/**
 *  背景音乐播放
 */
public interface BgMusicPlayerView {
    void showIdle();
    void resetState();
    void showReady();
    void showPlaying();
    void showBuffering();
    void updateProgress(int progressMs, int durationMs);
    void updateBytes(long readBytes, long totalBytes);
    void showTitle(String title);
    void appendList(List<BgMusicInfo> currentList);
    void clearList();
    void setRange(int min, int max);
    void showStop();
    void showProgress(int progressMs, int durationMs);
    void showStopped();

    void showCurrent(BgMusicInfo bgMusicInfo);
    void showPlaylist(List<BgMusicInfo> bgMusicInfoList);

    void showStatus(String status);

    void onPlayError(int position);

    void onPlayCompleted(int position);

    void onProgress(int playIndex, int position, int duration);

    void onPause(int position);

    void hideLoading();

    void showLoading(int position);

    void showDecodeFailed();
}
