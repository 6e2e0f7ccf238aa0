/*
 * Declares the callbacks the presenter drives on the list screen: refresh and load-more results,
 * loading and failure states, and per-position download and playback events reposted from
 * BgMusicViewData. It extends LocalBgMusicCallback and redeclares getActivity, whose isFinishing
 * result gates each reposted event.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.io.File;
import java.util.List;

public interface BgMusicTabView3 extends LocalBgMusicCallback {

    /**
     * Used for load-more results, while showList receives the refresh results.
     */
    void showMoreList(List<BgMusicPlayingListAdapter> itemList);

    void showList(List<BgMusicPlayingListAdapter> itemList);

    void onDownloadStart(int position,File downloadFilePath);

    /**
     * Gets no error details; both refresh and load-more failures end here.
     */
    void showLoadFailed();

    void showLoading();

    void onBytesProgress(int position,File downloadFilePath, long completedBytes, long totalBytes);

    void onDownloadSuccess(int position,File downloadFilePath);

    void onDownloadFailed(int position,File downloadFilePath, String code, String desc);

    /**
     * playIndex is the data source's last played position; position and duration come straight
     * from the player.
     */
    void onProgress(int playIndex,int position, int duration) ;

    void onPlayCompleted(int position);

    void onPlayError(int position);

    @Override
    BaseActivity getActivity();

}
