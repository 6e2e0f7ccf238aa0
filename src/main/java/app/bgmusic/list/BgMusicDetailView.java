/*
 * Declares what a background music detail screen is told: player states (idle, ready, buffering,
 * playing, stopped), progress and byte counts, title and subtitle, lists of
 * BgMusicLocalListAdapter items, and empty, retry and no-network states. It extends
 * LocalBgMusicCallback and redeclares getActivity. Its play error, completion and progress methods
 * share names and parameters with BgMusicPlayCallback.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.List;

public interface BgMusicDetailView extends LocalBgMusicCallback {
    void showIdle();

    void resetState();

    void showReady();

    void showPlaying();

    void showBuffering();

    void updateProgress(int progressMs, int durationMs);

    void updateBytes(long readBytes, long totalBytes);

    void showTitle(String title);

    void showItems(List<BgMusicLocalListAdapter> currentList);

    void clearList();

    void setRange(int min, int max);

    void showStop();

    void showProgress(int progressMs, int durationMs);

    void showStopped();

    void showEmptyState();

    void showRetry();

    void showNoNetwork();

    void showDetail(String detailTitle, BgMusicLocalListAdapter currentItem);

    void showSubtitle(String subtitleTitle);

    /**
     * Unlike showItems, this also passes the index of the current item within currentList.
     */
    void showItemsAt(List<BgMusicLocalListAdapter> currentList, int currentIndex);

    void hideDetail();

    void updateItem(BgMusicLocalListAdapter currentItem, int currentPosition);

    void onError(final String errorMsg);

    @Override
    BaseActivity getActivity();

    void onPlayError(final int position);

    void onPlayCompleted(final int position);

    void onProgress(final int playIndex, final int position, final int duration);

    void hideLoading();
}
