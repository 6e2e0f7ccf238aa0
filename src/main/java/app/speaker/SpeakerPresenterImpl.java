/*
 * Drives a speaker list screen. It forwards play and pause clicks to a SpeakerDataImpl, turns list
 * pages into SpeakerItem rows for the view, and relays download and playback events to the view.
 * Those events go through a callback that posts each one to the MainHandler handler and drops it
 * if the view's activity is finishing. playIndex remembers the last clicked index for the view to
 * read. stop and cancel pass through to the data model, and cancel also detaches it from the
 * player.
 */
package app.speaker;

import common.cancel.CancelTask;
import app.log.SdkLog;
import app.thread.MainHandler;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;
import com.ixrovan.qdy.business.http.speaker.SpeakerListResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A presenter for speaker list.
 */
public class SpeakerPresenterImpl implements CancelTask {
    private static final String TAG = "SpeakerViewPresenter";
    /** View */
    private SpeakerItemListener view;
    /**
     * -1 until the first play or pause click; getPrePlayPosition returns this value.
     */
    private int playIndex = -1;

    private SpeakerDataImpl dataModel;

    /**
     * Constructor | public
     *
     * @param view The view of speaker list
     */
    public SpeakerPresenterImpl(SpeakerItemListener view) {
        // Building the data model registers its player listener, and cancel is what removes it.
        dataModel = new SpeakerDataImpl();
        this.view = view;
    }

    public void clickPause(int index, SpeakerInfo info) {
        SdkLog.debug(TAG, "clickPause | position = " + index);
        // Both clicks record the index before calling the model, so getPrePlayPosition reflects
        // the latest click, whether play or pause.
        playIndex = index;
        dataModel.pause(index);
    }

    public void clickPlay(int index, SpeakerInfo info) {
        SdkLog.debug(TAG, "clickPlay | position = " + index);
        playIndex = index;
        // A new callback is made for each click; the model keeps only the newest one for player
        // events.
        dataModel.play(index, info, createPlayCallback());
    }

    /**
     * Each event is reposted to the MainHandler handler and checked against isFinishing when the
     * Runnable runs, not when the event was raised, so events that land while the activity
     * finishes are dropped.
     */
    private SpeakerCallback createPlayCallback() {
        final SpeakerCallback callback = new SpeakerCallback() {

            @Override
            public void onDownloadFinished(final int index, final File file) {
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onDownloadFinished(index, file);
                        }

                    }
                });
            }

            @Override
            public void onDownloadStart(final int index, final File file) {
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onDownloadStart(index, file);
                        }

                    }
                });
            }

            @Override
            public void onDownloadProgress(final int index, final File file, final long curSize, final long totalSize) {
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onDownloadProgress(index, file, curSize, totalSize);
                        }

                    }
                });
            }

            @Override
            public void onDownloadFailed(final int index, final File file, final String fileId, final String filePath) {
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onDownloadFailed(index, file, fileId, filePath);
                        }

                    }
                });
            }

            @Override
            public void onPlayStopped(final int index) {
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPlayStopped(index);
                        }

                    }
                });
            }

            @Override
            public void onPlayPaused(final int index) {
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPlayPaused(index);
                        }

                    }
                });
            }

            @Override
            public void onPlayStarted(final int index) {
            }

            @Override
            public void onPlayProgress(final int index, final int position, final int duration) {
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPlayProgress(index, position, duration);
                        }

                    }
                });
            }
        };
        return callback;
    }

    /**
     * Returns the index of the last clicked item, or -1 if nothing was clicked yet.
     */
    public int getPrePlayPosition() {
        SdkLog.debug(TAG, "getPrePlayPosition | mPlayIndex = " + playIndex);
        return playIndex;
    }

    public void loadMore(String tabId) {
        // Unlike refresh, loadMore does nothing on start and hands rows to onLoadMoreSuccess
        // rather than onListRefreshed.
        dataModel.loadMoreSpeakerList(tabId, new MainThreadCallback<BasePageParams, SpeakerListResponse>(view.getActivity(),
                new TaskCallback<BasePageParams, SpeakerListResponse>() {

                    @Override
                    public void onSuccess(SpeakerListResponse response) {
                        if (view != null) {
                            view.onLoadMoreSuccess(buildItems(response.getData()));
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Load-more and refresh failures both go to onLoadFailed; since the data
                        // model advances its page only on success, another loadMore asks for the
                        // same page again.
                        if (view != null) {
                            view.onLoadFailed();
                        }
                    }

                    @Override
                    public void onStart(BasePageParams request) {

                    }
                }));
    }

    public void refresh(String tabId) {
        dataModel.refresh(tabId, new MainThreadCallback<BasePageParams, SpeakerListResponse>(view.getActivity(), new TaskCallback<BasePageParams, SpeakerListResponse>() {

            @Override
            public void onStart(BasePageParams request) {
                if (view != null) {
                    // The view is told the list is empty as soon as the refresh request starts,
                    // before any rows arrive.
                    view.onListEmpty();
                }
            }

            @Override
            public void onSuccess(SpeakerListResponse response) {
                if (view != null) {
                    view.onListRefreshed(buildItems(response.getData()));
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (view != null) {
                    view.onLoadFailed();
                }
            }
        }));
    }

    /**
     * Wraps each SpeakerInfo in SpeakerItem.ItemData and builds one SpeakerItem per entry in the
     * same order, passing the activity and the view as its SpeakerItemListener; an empty input
     * gives an empty list.
     */
    private List<SpeakerItem> buildItems(List<SpeakerInfo> datas) {
        List<SpeakerItem> items = new ArrayList<SpeakerItem>();
        for (SpeakerInfo data : datas) {
            SpeakerItem item = new SpeakerItem(view.getActivity(), new SpeakerItem.ItemData(data), view);
            items.add(item);
        }
        return items;
    }

    public void stop() {
        // Stops playback and the current download and cancels pending list requests, but the
        // player listener stays registered.
        dataModel.stop();
    }

    @Override
    public void cancel() {
        SdkLog.debug(TAG, "cancel");
        // Unlike stop, this also removes the data model's player listener, so no further player
        // events reach this presenter.
        dataModel.cancel();
    }

}
