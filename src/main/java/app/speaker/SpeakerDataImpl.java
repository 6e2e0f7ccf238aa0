/*
 * Loads pages of speakers for a tab, and downloads and plays a speaker's audio file. Each list
 * request sends curPage and advances it only on success, so loadMoreSpeakerList fetches the next
 * page and refresh restarts from page 1. play stores the item, index and callback, downloads the
 * file, then plays it through the shared PlayManager. Player events reach the stored callback
 * through a listener added in the constructor. cancel removes that listener and then stops the
 * download, playback and list requests.
 */
package app.speaker;

import app.audio.listener.PlayerListener;
import app.audio.track.FilePlayRequest;
import common.cancel.Cancelable;
import app.download.DownloadManagerImpl;
import app.log.SdkLog;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerListResponse;
import com.ixrovan.qdy.business.http.speakertab.QuerySpeakerTabDetailListHttpHelperImpl;
import com.ixrovan.qdy.business.http.speakertab.SpeakerTabDetailListParams;

import java.io.File;

/**
 * A data model for speaker list view.
 */
public class SpeakerDataImpl implements Cancelable {
    private static final String TAG = "SpeakerViewDataImpl";
    /**
     * Page index sent with the next list request; it is 0 until refresh sets it to 1, and each
     * successful request adds 1.
     */
    private int curPage;
    private SpeakerInfo playingSpeaker;
    private QuerySpeakerTabDetailListHttpHelperImpl speakerHttpHelper;
    /**
     * Set only by play, so player events that arrive before the first play are dropped by the null
     * checks.
     */
    private SpeakerCallback callback;
    private int playIndex;
    /**
     * Index from the latest pause call, 0 until pause runs; it is compared with playIndex when a
     * download finishes.
     */
    private int pausePosition;

    /**
     * Receives whatever events the shared PlayManager emits and reports them against the current
     * playIndex.
     */
    private PlayerListener playbackListener = new PlayerListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompleted() {
            if (callback != null) {
                callback.onPlayPaused(playIndex);
            }
        }

        @Override
        public void onStopped() {
            if (callback != null) {
                callback.onPlayStarted(playIndex);
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onError(int errorCode) {
            if (callback != null) {
                callback.onPlayStopped(playIndex);
            }
        }

        @Override
        public void onProgress(int position, int duration) {
            if (callback != null) {
                callback.onPlayProgress(playIndex, position, duration);
            }
        }

        @Override
        public void onSeeking() {

        }

        @Override
        public void onFormatChanged(int width, int height, int sarNum, int sarDen) {

        }

        @Override
        public void onOpening() {

        }

        @Override
        public void onSeekDone() {

        }

        @Override
        public void onRelease() {

        }
    };

    /**
     * Constructor
     */
    public SpeakerDataImpl() {
        speakerHttpHelper = new QuerySpeakerTabDetailListHttpHelperImpl();
        // The listener is removed only in cancel; an instance that is never cancelled stays
        // registered with PlayManager.
        PlayManager.getInstance().addListener(playbackListener);
    }

    private void requestSpeakerList(String tabId, final MainThreadCallback<BasePageParams, SpeakerListResponse> callback) {
        SdkLog.debug(TAG, "doRequest");
        SpeakerTabDetailListParams params = new SpeakerTabDetailListParams();
        // curPage is read when the request is built, so a second call made before the first one
        // succeeds sends the same page index.
        params.setCurPageIndex(curPage);
        params.setSpeakerTabId(tabId);
        speakerHttpHelper.request("https://api.app-backend.example:8080/qdy_api/query_speaker_type_detail_list", params, new TaskCallback<SpeakerTabDetailListParams, SpeakerListResponse>() {
            @Override
            public void onStart(SpeakerTabDetailListParams requestParams) {
                if (callback != null) {
                    callback.onStart(requestParams);
                }
            }

            @Override
            public void onSuccess(SpeakerListResponse response) {
                // Because the page advances only on success, a failed load-more asks for the same
                // page again. For example, after refresh sets 1 and succeeds, curPage is 2, and
                // the next loadMoreSpeakerList asks for page 2.
                curPage++;
                SdkLog.debug(TAG, "doRequest | request success, so mCurPage + 1, mCurPage = " + curPage);
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                SdkLog.debug(TAG, "doRequest | request failed.");
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Load more speaker data
     */
    public void loadMoreSpeakerList(String tabId, final MainThreadCallback<BasePageParams, SpeakerListResponse> callback) {
        SdkLog.debug(TAG, "loadMoreSpeakerList | mCurPage = " + curPage);
        requestSpeakerList(tabId, callback);
    }

    /**
     * Click to download file and start play the call audio after successful download.
     *
     * @param info the data of item
     */
    public void play(final int index, SpeakerInfo info, final SpeakerCallback cb) {
        SdkLog.debug(TAG, "play | position = " + index);
        // The fields are set before the download starts, so stop and the listener act on this item
        // while it downloads.
        playingSpeaker = info;
        this.callback = cb;
        playIndex = index;
        // The item's size, MD5, resource URI and name go to the download manager; playback starts
        // only in onDownloadSuccess, so a failed download never plays.
        DownloadManagerImpl.getInstance().startDownload(info.getFileSize(), info.getFileMd5(),
                info.getSpeakerResUri(), StoragePaths.getInstance().getSpeakerDownloadDir(), info.getSpeakerName(),
                new app.download.DownloadListener2() {

                    @Override
                    public void onDownloadFailed(File result, String fileId, String filePath) {
                        SdkLog.debug(TAG, "play | download failed, not play");
                        cb.onDownloadFailed(index, result, fileId, filePath);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        SdkLog.debug(TAG, "play | download success, start play, position = " + index);
                        // Playing an index other than the one last paused stops the current
                        // playback first; replaying the paused index goes to playUri without that
                        // stop.
                        if (playIndex != pausePosition) {
                            PlayManager.getInstance().stop();
                        }
                        cb.onDownloadFinished(index, file);
                        PlayManager.getInstance().playUri(new FilePlayRequest(file.getAbsolutePath()));
                    }

                    @Override
                    public void onDownloadProgress(File file, long curSize, long totalSize) {
                        cb.onDownloadProgress(index, file, curSize, totalSize);
                    }

                    @Override
                    public void onDownloadStart(File file) {
                        cb.onDownloadStart(index, file);
                    }
                });

    }

    /**
     * Pause the playing audio
     *
     * @param position the play item position
     */
    public void pause(int position) {
        SdkLog.debug(TAG, "pause | position = " + position);
        // Recorded before pausing, so a later play of this same index skips the stop in
        // onDownloadSuccess.
        pausePosition = position;
        PlayManager.getInstance().pause();
    }

    /**
     * Release all resources
     */
    @Override
    public void cancel() {
        SdkLog.debug(TAG, "cancel");
        // With the listener removed first, player events caused by the stop below are no longer
        // forwarded.
        PlayManager.getInstance().removeListener(playbackListener);
        stop();
    }

    public void stop() {
        // Only the latest played item's download is cancelled; before the first play, no download
        // is cancelled.
        if (playingSpeaker != null) {
            DownloadManagerImpl.getInstance().cancelDownload(playingSpeaker.getSpeakerResUri());
        }
        PlayManager.getInstance().stop();
        PlayManager.getInstance().pause();
        speakerHttpHelper.cancel();
    }

    /**
     * Refresh the main view data. Set the current page index to 1 and gets new data.
     */
    public void refresh(String tabId, final MainThreadCallback<BasePageParams, SpeakerListResponse> callback) {
        PlayManager.getInstance().stop();
        // Playback stops and the page index resets before the request, so a refreshed list starts
        // from the first page.
        curPage = 1;
        SdkLog.debug(TAG, "refresh | mCurPage = " + curPage);
        requestSpeakerList(tabId, callback);
    }
}
