/*
 * Data layer for a home tab. It pages through the tab detail list over HTTP with a page counter
 * for each tab, downloads a work's audio file and hands it to the shared PlayManager, and reports
 * play counts. The constructor registers playerListener with the PlayManager singleton and cancel
 * removes it, so an instance hears every player event until it is cancelled. downloadAndPlay sets
 * listener, currentInfo and curPlayPosition; the player listener reads the first and last of these
 * to tag forwarded events, and stop reads currentInfo to cancel its download.
 */
package app.home.tab;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailInfo;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListHttpHelperImpl;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListParams;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListResponse;
import com.ixrovan.qdy.business.http.tabtype.TabTypeInfo;
import com.ixrovan.qdy.business.http.works.AddWorksPlayTimesHttpHelpImpl;
import com.ixrovan.qdy.business.http.works.QueryWorksTtsContentParams;

import app.audio.listener.PlayerListener;
import app.audio.track.FilePlayRequest;
import app.download.DownloadListener2;
import app.download.DownloadManagerImpl;
import app.download.DownloadTag;
import app.log.SdkLog;
import app.player.manager.PlayManager;
import app.storage.StoragePaths;
import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 主页数据是实现层
 */
public class HomeViewDataImpl implements Cancelable {
    /**
     * Null until the first downloadAndPlay. The player callbacks check for null, so events that
     * arrive earlier are dropped.
     */
    public FileTaskListener listener;
    private static final String QUERY_TAB_DETAIL_URL = "https://api.audio.example:8080/audio_api/tab_detail_list";
    private static final String ADD_WORKS_PLAY_TIMES_URL = "https://api.audio.example:8080/audio_api/add_works_play_times";
    //每个主tab对应的页数
    public Map<String, Integer> pageCounts = new HashMap<String, Integer>();

    public HomeViewDataImpl() {
        PlayManager.getInstance().addListener(playerListener);
    }

    //当前播放内容的位置
    public int curPlayPosition;
    public TabDetailListHttpHelperImpl tabDetailHelper = new TabDetailListHttpHelperImpl();
    public AddWorksPlayTimesHttpHelpImpl playTimesHelper = new AddWorksPlayTimesHttpHelpImpl();

    /**
     * The counter moves forward before the request is sent and is not moved back in onFailed. An
     * absent tab requests page 1, then 2, 3 and so on, and refreshTabDetails sets it to 0 to start
     * at page 1 again.
     */
    public final void requestPage(final String tabId, final MainThreadCallback<TabDetailListParams, TabDetailListResponse> callback) {
        Integer pageCount = pageCounts.get(tabId);
        if (pageCount == null) {
            pageCount = 1;
            pageCounts.put(tabId, 1);
        } else {
            pageCount++;
            pageCounts.put(tabId, pageCount);
        }
        TabDetailListParams params = new TabDetailListParams();
        params.setCurPageIndex(pageCount);
        params.setTabId(tabId);
        // All three callbacks are passed on unchanged to the caller's MainThreadCallback.
        tabDetailHelper.request(QUERY_TAB_DETAIL_URL, params, new TaskCallback<TabDetailListParams, TabDetailListResponse>() {
            @Override
            public void onStart(TabDetailListParams params) {
                callback.onStart(params);
            }

            @Override
            public void onSuccess(TabDetailListResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    public void loadMore(TabTypeInfo tabTypeInfo, MainThreadCallback<TabDetailListParams, TabDetailListResponse> callback) {
        requestPage(tabTypeInfo.getTabId(), callback);
    }

    /**
     * The position is only logged; whatever PlayManager is playing gets paused.
     */
    public void pausePlayback(int position) {
        SdkLog.debug("HomeViewDataImpl", "pause | position = " + position);
        PlayManager.getInstance().pause();
    }

    /**
     * Each forwarded player event reaches a FileTaskListener method with a different name: stopped
     * goes to onTaskCancelled, paused to onTaskResumed, completed to onTaskPaused, opening to
     * onTaskRetry, resumed to onTaskFailed and error to onTaskStart. Progress goes to
     * onProgressChanged. The other events are ignored.
     */
    public PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {
            if (listener != null) {
                listener.onTaskCancelled(curPlayPosition);
            }
        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onSeeking() {

        }

        @Override
        public void onSeekDone() {

        }

        @Override
        public void onPaused() {
            if (listener != null) {
                listener.onTaskResumed(curPlayPosition);
            }
        }

        @Override
        public void onCompleted() {
            if (listener != null) {
                listener.onTaskPaused(curPlayPosition);
            }
        }

        @Override
        public void onFormatChanged(int audioBitrate, int bps, int duration, int sampleRate) {

        }

        @Override
        public void onOpening() {
            if (listener != null) {
                listener.onTaskRetry(curPlayPosition);
            }
        }

        @Override
        public void onResumed() {
            if (listener != null) {
                listener.onTaskFailed(curPlayPosition);
            }
        }

        @Override
        public void onProgress(int position, int duration) {
            // The player's position and duration are passed through as progress and total. The row
            // index comes from curPlayPosition.
            if (listener != null) {
                listener.onProgressChanged(curPlayPosition, position, duration);
            }
        }

        @Override
        public void onError(int error) {
            if (listener != null) {
                listener.onTaskStart(curPlayPosition);
            }
        }
    };

    /**
     * The detail info of the latest downloadAndPlay call. stop uses its resource URI to cancel
     * that download.
     */
    public TabDetailInfo currentInfo;

    /**
     * The anonymous download listener captures the listener parameter, which hides the field, so
     * download callbacks go to the listener of this call. Player events go to whichever listener
     * the field holds at that moment.
     */
    public void downloadAndPlay(final int position, TabDetailInfo info, final FileTaskListener listener) {
        currentInfo = info;
        this.listener = listener;
        DownloadManagerImpl.getInstance().startDownload(info.getFileSize(), info.getFileMd5(), info.getWorksResUri(), StoragePaths.getInstance().getWorksDownloadDir(), DownloadTag.buildTag(info.getFileMd5(), info.getFileSize(), info.getWorksId()) + ".mp3", new DownloadListener2() {

            @Override
            public void onDownloadFailed(File file, String code, String msg) {
                SdkLog.debug("HomeViewDataImpl", "play | home download failed, not play");
                listener.onTaskFinished(position, file, code, msg);
            }

            @Override
            public void onDownloadSuccess(File file) {
                SdkLog.debug("HomeViewDataImpl", "play | home, download success, start play, position = " + position
                        + ", mCurPlayPosition = " + curPlayPosition);
                // The row is recorded before onFileReady and playUri, so events from the new
                // playback carry the new row index.
                curPlayPosition = position;
                listener.onFileReady(position, file);
                PlayManager.getInstance().playUri(new FilePlayRequest(file.getAbsolutePath()));
            }

            @Override
            public void onDownloadProgress(File file, long current, long total) {
                listener.onChunkProgress(position, file, current, total);
            }

            @Override
            public void onDownloadStart(File file) {
                listener.onFileSaved(position, file);
            }
        });
    }

    /**
     * Reports one play of a work. The result is only logged and the page index is always 1.
     */
    public void reportPlayTimes(long userId, String worksId) {
        QueryWorksTtsContentParams params = new QueryWorksTtsContentParams();
        params.setUserId(userId);
        params.setWorksId(worksId);
        params.setCurPageIndex(1);
        playTimesHelper.request(ADD_WORKS_PLAY_TIMES_URL, params, new TaskCallback<QueryWorksTtsContentParams, BaseResponse>() {
            @Override
            public void onStart(QueryWorksTtsContentParams params) {

            }

            @Override
            public void onSuccess(BaseResponse response) {

                SdkLog.debug("HomeViewDataImpl", "reqAddWorksPlayTimes | add works play times success.");
            }

            @Override
            public void onFailed(String code, String message) {
                SdkLog.debug("HomeViewDataImpl", "reqAddWorksPlayTimes | add works play times failed. code = " + code
                        + ", msg = " + message);
            }
        });
    }

    /**
     * 重置并刷新
     *
     * @param tabTypeInfo
     * @param callback
     */
    public void refreshTabDetails(TabTypeInfo tabTypeInfo, MainThreadCallback<TabDetailListParams, TabDetailListResponse> callback) {
        // Setting the counter to 0 makes requestPage raise it to 1, so a refresh always fetches
        // the first page.
        pageCounts.put(tabTypeInfo.getTabId(), 0);
        requestPage(tabTypeInfo.getTabId(), callback);
    }

    public void seekTo(int progress) {
        PlayManager.getInstance().seekTo(progress);
    }

    @Override
    public void cancel() {
        // The listener is removed before stopping, so the pause inside stop does not reach a page
        // that is being torn down.
        PlayManager.getInstance().removeListener(playerListener);
        stop();
    }

    /**
     * Cancels the current download by its URI, cancels both HTTP helpers and pauses the player.
     * currentInfo is kept, so a later stop cancels the same URI again.
     */
    public void stop() {
        //停止所有的任务
        if (currentInfo != null) {
            DownloadManagerImpl.getInstance().cancelDownload(currentInfo.getWorksResUri());
        }
        tabDetailHelper.cancel();
        playTimesHelper.cancel();
        PlayManager.getInstance().pause();
    }
}
