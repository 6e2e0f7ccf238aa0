/*
 * Sits between a HomeView2 page and its HomeViewDataImpl. It passes list, playback and seek
 * requests to the data layer, turns list responses into HomeItem rows, and relays FileTaskListener
 * callbacks to the page. It holds two pieces of state that the page reads and writes:
 * pendingPosition, the last chosen row or -1 for none, and the loading flag that makes the page
 * ignore player progress. Every listener method except onTaskCancelled posts a Runnable to the
 * main handler and drops the event if the activity is finishing.
 */
package app.home.tab;

import com.ixrovan.qdy.business.http.tabdetail.TabDetailInfo;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListParams;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListResponse;
import com.ixrovan.qdy.business.http.tabtype.TabTypeInfo;

import app.log.SdkLog;
import app.thread.MainHandler;
import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 数据显示控制器
 */
public class HomeViewPresenter implements CancelTask {
    public HomeViewDataImpl dataModel;
    public HomeView2 view;
    /**
     * -1 means no row is pending. It changes only through setPendingPosition.
     */
    public int pendingPosition = -1;
    public boolean loading;

    public HomeViewPresenter(HomeView2 view) {
        this.view = view;
        // Each presenter builds its own data layer, and with it its own PlayManager listener
        // registration, released by cancel.
        dataModel = new HomeViewDataImpl();
    }

    public void pausePlayback(int position) {
        dataModel.pausePlayback(position);
    }

    public void reportPlay(TabDetailInfo info) {
        dataModel.reportPlayTimes(info.getUserId(), info.getWorksId());
    }

    public void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    /**
     * A fresh listener is built for every play, and downloadAndPlay then stores it as the target
     * of player events.
     */
    public void play(int position, TabDetailInfo info) {
        dataModel.downloadAndPlay(position, info, createPlaybackListener());
    }

    //构造一个默认监听器，这里是主tab数据层回传给显示层的接口，这里的方法均是后台线程运行
    public final FileTaskListener createPlaybackListener() {
        return new FileTaskListener() {
            @Override
            public void onTaskStart(final int position) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Events that arrive while the activity is finishing are dropped rather
                        // than touching its views.
                        if(view.getActivity().isFinishing()) {
                            return;
                        }
                        view.onLoadStart(position);
                    }
                });

            }

            @Override
            public void onTaskPaused(final int position) {
                SdkLog.debug("HomeViewPresenter", "onPlayCompleted | position = " + position);
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onLoadPaused(position);
                    }
                });
            }

            @Override
            public void onProgressChanged(final int position, final int progress, final int total) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onLoadProgress(position, progress, total);
                    }
                });
            }

            @Override
            public void onTaskFinished(final int position, final File file, final String code, final String msg) {
                SdkLog.debug("HomeViewPresenter", "onDownloadFailed | code = " + code + ", msg = " + msg);
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onLoadFinished(position, file, code, msg);
                    }
                });
            }

            @Override
            public void onFileReady(final int position, final File file) {
                SdkLog.debug("HomeViewPresenter", "onDownloadSuccess");
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onFileShown(position, file);
                    }
                });
            }

            @Override
            public void onChunkProgress(final int position, final File file, final long current, final long total) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onPartProgress(position, file, current, total);
                    }
                });
            }

            // Left empty, so a player stop event does not reach the page.
            @Override
            public void onTaskCancelled(int position) {

            }

            @Override
            public void onTaskFailed(final int position) {
                SdkLog.debug("HomeViewPresenter", "onResumed | position = " + position);
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onLoadFailed(position);
                    }
                });
            }

            @Override
            public void onFileSaved(final int position, final File file) {
                SdkLog.debug("HomeViewPresenter", "onDownloadStart");
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onFileStored(position, file);
                    }
                });
            }

            @Override
            public void onTaskResumed(final int position) {
                SdkLog.debug("HomeViewPresenter", "onPaused | position = " + position);
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onLoadResumed(position);
                    }
                });
            }

            @Override
            public void onTaskRetry(final int position) {
                SdkLog.debug("HomeViewPresenter", "onPlayStart | position = " + position);
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(view.getActivity().isFinishing()) {
                            return;
                        }

                        view.onLoadRetry(position);
                    }
                });
            }
        };
    }

    public boolean isLoading() {
        return loading;
    }

    //翻页，在主UI线程
    public void loadMore(TabTypeInfo tabTypeInfo) {
        // showEmpty is called at request start. A successful page is appended through
        // showTabInfos, and a failure goes to showMessage.
        dataModel.loadMore(tabTypeInfo, new MainThreadCallback<TabDetailListParams, TabDetailListResponse>(view.getActivity(), new TaskCallback<TabDetailListParams, TabDetailListResponse>() {
            @Override
            public void onStart(TabDetailListParams params) {
                view.showEmpty();
            }

            @Override
            public void onSuccess(TabDetailListResponse response) {
                view.showTabInfos(buildItems(response.getTabDetailInfoList()));
            }

            @Override
            public void onFailed(String code, String message) {
                view.showMessage(code, message);
            }
        }));
    }

    /**
     * Starts again from page 1. The success path replaces all rows through showHomeItems rather
     * than appending them.
     */
    public void refresh(TabTypeInfo tabTypeInfo) {
        dataModel.refreshTabDetails(tabTypeInfo, new MainThreadCallback<TabDetailListParams, TabDetailListResponse>(view.getActivity(), new TaskCallback<TabDetailListParams, TabDetailListResponse>() {
            @Override
            public void onStart(TabDetailListParams params) {
                view.showEmpty();
            }

            @Override
            public void onSuccess(TabDetailListResponse response) {
                view.showHomeItems(buildItems(response.getTabDetailInfoList()));
            }

            @Override
            public void onFailed(String code, String message) {
                view.showMessage(code, message);
            }
        }));
    }

    public void seekTo(int progress) {
        dataModel.seekTo(progress);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void stop() {
        dataModel.stop();
    }

    /**
     * Builds one HomeItem for each detail info, in the same order, and each item gets the view as
     * its callback. An empty input gives an empty list, which the page treats as having no more
     * content.
     */
    public final List<HomeItem> buildItems(List<TabDetailInfo> infos) {
        List<HomeItem> result = new ArrayList<HomeItem>();
        for (TabDetailInfo info : infos) {
            result.add(new HomeItem(view.getActivity(), new HomeItem.ItemState(info), view));
        }
        return result;
    }

    @Override
    public void cancel() {
        // Removes the player listener and stops every running task in the data layer.
        dataModel.cancel();
    }
}
