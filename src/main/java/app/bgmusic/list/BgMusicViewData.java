/*
 * Holds paging state and drives download and playback of background music through the shared
 * DownloadManager and PlayManager. requestPage sends the tab id and curPage and advances curPage
 * only on success; refresh resets it to 1, and loadMore reuses it. play and download start a file
 * download and relay its events, with the list position, to the BgMusicPlayCallback they were
 * given; play then starts the player once the file is ready. The constructor registers
 * playerListener with PlayManager, and cancel unregisters it. Player events are reported against
 * playPosition.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicListResponse;
import com.ixrovan.qdy.business.http.bgmusictab.BgMusicTabDetailListParams;
import com.ixrovan.qdy.business.http.bgmusictab.QueryBgMusicTabDetailListHttpHelperImpl;

import app.audio.listener.PlayerListener;
import app.audio.track.FilePlayRequest;
import app.download.DownloadListener2;
import app.download.DownloadManager;
import app.log.SdkLog;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;
import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import java.io.File;

/**
 * Background music list model: paged requests, download and playback.
 */
public class BgMusicViewData implements Cancelable {

    private static final String TAG = "BgMusicViewDataImpl";

    /**
     * Replaced by every play or download call and null until the first; playerListener reports
     * only to the latest one.
     */
    public BgMusicPlayCallback callback;
    /**
     * The last item passed to play or download; stop cancels the download for its resource URI.
     */
    public BgMusicInfo bgMusicInfo;
    public QueryBgMusicTabDetailListHttpHelperImpl httpHelper;

    /**
     * Next page to request. It starts at 0, so a loadMore before any refresh asks for page 0.
     */
    public int curPage;

    public BgMusicPresenter tabProvider;


    public BgMusicViewData(BgMusicPresenter tabProvider) {
        this.tabProvider = tabProvider;
        httpHelper = new QueryBgMusicTabDetailListHttpHelperImpl();
        // The listener stays registered with the shared PlayManager until cancel removes it.
        PlayManager.getInstance().addListener(playerListener);
    }

    /**
     * Reloads the background music list from the first page.
     *
     * @param bgMusicTagId  tab id of the list
     */
    public void refresh(String bgMusicTagId, MainThreadCallback<BasePageParams, BgMusicListResponse> callback) {
        // A null tag id throws here. Playback is stopped only when the refreshed tab is the
        // provider's selected one.
        if (bgMusicTagId.equals(tabProvider.getSelectedTabId())) {
            PlayManager.getInstance().stop();
        }

        curPage = 1;
        SdkLog.debug(TAG, "refresh | mCurPage = " + curPage);
        requestPage(bgMusicTagId, callback);
    }

    /**
     * Halts the player and the last item's download and cancels the list request, but keeps
     * playerListener registered; cancel does both.
     */
    public void stop() {
        PlayManager.getInstance().stop();
        PlayManager.getInstance().pause();
        if (bgMusicInfo != null) {
            DownloadManager.getInstance().cancelDownload(bgMusicInfo.getBgMusicResUri());
        }
        httpHelper.cancel();
    }


    public final void requestPage(String bgMusicTagId, final MainThreadCallback<BasePageParams, BgMusicListResponse> callback) {
        SdkLog.debug(TAG, "doRequest");
        BgMusicTabDetailListParams params = new BgMusicTabDetailListParams();
        // The page is read when the request is built, so two requests sent before either succeeds
        // ask for the same page.
        params.setCurPageIndex(curPage);
        params.setBgMusicTabId(bgMusicTagId);

        httpHelper.request("https://api.music-host.example:8080/app_api/query_bg_music_type_detail_list", params, new TaskCallback<BgMusicTabDetailListParams, BgMusicListResponse>() {
            @Override
            public void onStart(BgMusicTabDetailListParams requestParams) {
                if (callback != null) {
                    callback.onStart(requestParams);
                }
            }

            @Override
            public void onSuccess(BgMusicListResponse response) {
                // Advanced only on success. For example, refresh sets 1 and success makes it 2;
                // loadMore then requests 2, and success makes it 3. A failure leaves it, so a
                // retry repeats the page.
                curPage++;
                SdkLog.debug(TAG, "doRequest | request success, so mCurPage + 1, mCurPage = " + curPage);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                SdkLog.debug(TAG, "doRequest | request failed.");
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });


    }

    /**
     * Loads the next page of background music.
     *
     * @param bgMusicTagId  tab id of the list
     */
    public void loadMore(String bgMusicTagId, final MainThreadCallback<BasePageParams, BgMusicListResponse> callback) {
        SdkLog.debug(TAG, "loadMoreBgMusicList | mCurPage = " + curPage);
        requestPage(bgMusicTagId, callback);
    }

    public void play(int position, BgMusicInfo bgMusicInfo, BgMusicPlayCallback callback) {
        SdkLog.debug(TAG, "play | position = " + position);
        this.bgMusicInfo = bgMusicInfo;
        this.callback = callback;
        // Download events use the callback parameter, not the field, so each download reports to
        // the callback given with its own call even if a later call replaced the field.
        DownloadManager.getInstance().startDownload(bgMusicInfo.getFileSize(), bgMusicInfo.getFileMd5(), bgMusicInfo.getBgMusicResUri(), StoragePaths.getInstance().getBgMusicDownloadDir(), bgMusicInfo.getBgMusicName(),
                new DownloadListener2() {

                    @Override
                    public void onDownloadFailed(File downloadFilePath, String code, String desc) {
                        SdkLog.debug(TAG, "play | download failed, not play");
                        callback.onDownloadFailed(position, downloadFilePath, code, desc);
                    }

                    @Override
                    public void onDownloadSuccess(File downloadFilePath) {
                        // Playback starts from onDownloadSuccess. playPosition is set before the
                        // comparison below and is the index that player events report.
                        playPosition = position;
                        SdkLog.debug(TAG, "play | download success, start play, position = " + position);
                        // a different item than the paused one: stop the current track first
                        if (playPosition != pausePosition) {
                            // Both positions start at 0. After pause(3), a play(3) that succeeds
                            // skips this stop and calls playUri directly; play(5) stops the
                            // current track first.
                            PlayManager.getInstance().stop();
                        }
                        callback.onDownloadSuccess(position, downloadFilePath);
                        // The view hears of success before the player is asked to play the file.
                        PlayManager.getInstance().playUri(new FilePlayRequest(downloadFilePath.getAbsolutePath()));
                    }

                    @Override
                    public void onDownloadProgress(File downloadFilePath, long completedBytes, long totalBytes) {
                        callback.onBytesProgress(position, downloadFilePath, completedBytes, totalBytes);

                    }

                    @Override
                    public void onDownloadStart(File downloadFilePath) {
                        callback.onDownloadStart(position, downloadFilePath);
                    }
                });


    }

    /**
     * Set only when a play download succeeds; pausePosition is set only by pause.
     */
    public int playPosition;
    public int pausePosition;

    /**
     * Same download callbacks as play but never starts playback; a ready file is only reported
     * to the callback through onDownloadSuccess.
     */
    public void download(int position, BgMusicInfo bgMusicInfo, BgMusicPlayCallback callback) {
        SdkLog.debug(TAG, "download | position = " + position);
        this.bgMusicInfo = bgMusicInfo;
        this.callback = callback;
        DownloadManager.getInstance().startDownload(bgMusicInfo.getFileSize(), bgMusicInfo.getFileMd5(), bgMusicInfo.getBgMusicResUri(), StoragePaths.getInstance().getBgMusicDownloadDir(), bgMusicInfo.getBgMusicName(),
                new DownloadListener2() {

                    @Override
                    public void onDownloadFailed(File downloadFilePath, String code, String desc) {
                        SdkLog.debug(TAG, "play | download failed, not play");
                        callback.onDownloadFailed(position, downloadFilePath, code, desc);
                    }

                    @Override
                    public void onDownloadSuccess(File downloadFilePath) {
                        // Unlike play, this leaves playPosition alone, so later player events
                        // still carry the last played index.
                        callback.onDownloadSuccess(position, downloadFilePath);
                    }

                    @Override
                    public void onDownloadProgress(File downloadFilePath, long completedBytes, long totalBytes) {
                        callback.onBytesProgress(position, downloadFilePath, completedBytes, totalBytes);

                    }

                    @Override
                    public void onDownloadStart(File downloadFilePath) {
                        callback.onDownloadStart(position, downloadFilePath);
                    }
                });
    }

    public void pause(int position) {
        SdkLog.debug(TAG, "pause | position = " + position);
        // Recorded before pausing, so the next successful play can compare its position with it.
        pausePosition = position;
        PlayManager.getInstance().pause();
    }

    @Override
    public void cancel() {
        SdkLog.debug(TAG, "cancel");
        // The listener is unregistered first, then stop halts playback, the last download and the
        // list request.
        PlayManager.getInstance().removeListener(playerListener);
        stop();
    }

    /**
     * Forwards player events to the current callback.
     */
    public PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onPaused() {
        }

        // A player stop is reported for the last played position.
        @Override
        public void onStopped() {
            if (callback != null) {
                // Reported for playPosition, whatever item was last downloaded; the presenter's
                // callback ignores this event.
                callback.onPlayStopped(playPosition);
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onCompleted() {
            if (callback != null) {
                callback.onPlayCompleted(playPosition);
            }
        }

        @Override
        public void onOpening() {
        }

        @Override
        public void onError(int errorId) {
            if (callback != null) {
                // errorId is dropped; only the played position is reported.
                callback.onPlayError(playPosition);
            }
        }

        @Override
        public void onProgress(int position, int duration) {
            if (callback != null) {
                callback.onProgress(playPosition, position, duration);
            }
        }

        // This event and the other empty handlers are ignored.
        @Override
        public void onFormatChanged(int channes, int bits, int position, int duration) {
        }

        @Override
        public void onResumed() {
        }

        @Override
        public void onSeeking() {
        }

        @Override
        public void onSeekDone() {
        }

        @Override
        public void onPrepared() {
        }
    };


}
