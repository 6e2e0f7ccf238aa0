/*
 * Connects a BgMusicTabView3 to a BgMusicViewData that it builds from the given BgMusicPresenter.
 * refresh and loadMore forward paged list requests and turn each returned BgMusicInfo into a
 * BgMusicPlayingListAdapter for the view. clickPlay, clickPause and download pass the chosen
 * position to the data source. Playback and download events come back through the callback from
 * createCallback, which reposts each one to the main handler and drops it if the activity is
 * finishing. mPlayIndex keeps the last position played or paused, and cancel tears down the data
 * source.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicListResponse;

import app.bgmusic.MultiSelectToggle;
import app.log.SdkLog;
import app.thread.MainHandler;
import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgMusicPresenter2 implements CancelTask {

    private static final String TAG = "BgMusicPresenter";

    /**
     * One data source serves every request, so refresh and loadMore share its page counter and
     * play/download share its current callback.
     */
    public BgMusicViewData dataSource;
    public BgMusicTabView3 view;
    public MultiSelectToggle playerManager;
    /**
     * refresh, loadMore and toItems call view.getActivity() directly, so the view given here is
     * needed for those calls.
     */
    public BgMusicPresenter2(BgMusicTabView3 view,BgMusicPresenter tabProvider, MultiSelectToggle playerManager) {
        this.playerManager = playerManager;
        dataSource = new BgMusicViewData(tabProvider);
        this.view = view;
    }

    @Override
    public void cancel() {
        SdkLog.debug(TAG, "cancel");
        // The data source unregisters its player listener and stops playback, the last item's
        // download and the list request.
        dataSource.cancel();
    }

    /**
     * Stays -1 until clickPlay or clickPause first sets it.
     */
    public int getPrePlayPosition() {
        SdkLog.debug(TAG, "getPrePlayPosition | mPlayIndex = " + mPlayIndex);
        return mPlayIndex;
    }

    public void refresh(String bgMusicTagId) {
        // BgMusicViewData.refresh resets to page 1 and stops playback first when this tag is the
        // provider's selected tab.
        dataSource.refresh(bgMusicTagId, new MainThreadCallback<>(view.getActivity(), new TaskCallback<BasePageParams, BgMusicListResponse>() {
            @Override
            public void onStart(BasePageParams basePageParams) {
                if(view!=null) {
                    // Only a refresh shows the loading state; loadMore's onStart below does
                    // nothing.
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(final BgMusicListResponse bgMusicListResponse) {
                if(view!=null){
                    // A refresh result goes to showList, while loadMore below uses showMoreList;
                    // the view decides whether that replaces or appends.
                    view.showList(toItems(bgMusicListResponse.getData()));
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if(view!=null){
                    // Error code and message are dropped; refresh and loadMore failures both end
                    // in showLoadFailed.
                    view.showLoadFailed();
                }
            }
        }));
    }


    public void loadMore(String bgMusicTagId) {

        // Asks for the data source's current page, which advances only after a successful request.
        // After a successful refresh it is 2, so this fetches page 2. A failed loadMore leaves it
        // unchanged, so calling again repeats that page.
        dataSource.loadMore(bgMusicTagId, new MainThreadCallback<>(view.getActivity(), new TaskCallback<BasePageParams, BgMusicListResponse>() {
            @Override
            public void onStart(BasePageParams basePageParams) {

            }

            @Override
            public void onSuccess(final BgMusicListResponse bgMusicListResponse) {
                if(view!=null){
                    view.showMoreList(toItems(bgMusicListResponse.getData()));
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if(view!=null) {
                    view.showLoadFailed();
                }
            }
        }));
    }

    /**
     * Set by both clickPlay and clickPause; it is not changed when playback completes or fails.
     */
    public int mPlayIndex = -1;
    public void clickPlay(final int position, final BgMusicInfo bgMusicInfo) {
        SdkLog.debug(TAG, "clickPlay | position = " + position);
        mPlayIndex = position;
        // Each play gets a fresh callback, and the data source keeps only the latest one, so
        // player events reach the view through it.
        dataSource.play(position, bgMusicInfo, createCallback());
    }

    public void clickPause(final int position, BgMusicInfo bgMusicInfo) {
        SdkLog.debug(TAG, "clickPause | position = " + position);
        mPlayIndex = position;
        // The data source stores this as its pause position, which a later play compares against
        // before deciding whether to stop the current track.
        dataSource.pause(position);
    }
    public void download(final int position, BgMusicInfo bgMusicInfo) {
        // Fetches the file without playing it. It still replaces the data source's callback, so
        // later player events go through this new one.
        dataSource.download(position, bgMusicInfo, createCallback());
    }

    /**
     * Builds one adapter per item, in response order, so adapter indexes match list positions; an
     * empty list gives an empty list. Each adapter gets the view's activity, the view and
     * playerManager.
     */
    public final List<BgMusicPlayingListAdapter> toItems(List<BgMusicInfo> bgMusicInfoList) {
        List<BgMusicPlayingListAdapter> itemAdapterList = new ArrayList<>();

        BgMusicPlayingListAdapter bgMusicPlayingListAdapter;
        for (BgMusicInfo bgMusicInfo : bgMusicInfoList) {
            bgMusicPlayingListAdapter = new BgMusicPlayingListAdapter(view.getActivity(), new BgMusicListAdapter.BgMusicItem(bgMusicInfo), view, playerManager);
            itemAdapterList.add(bgMusicPlayingListAdapter);
        }
        return itemAdapterList;
    }

    /**
     * Posts every playback/download event to the main thread, skipping it once the activity is finishing.
     */
    public final BgMusicPlayCallback createCallback(){
        return new BgMusicPlayCallback() {
            @Override
            public void onPlayError(final int position) {
                // The event is posted rather than delivered directly. isFinishing is checked when
                // the runnable runs, so events queued before the activity finishes are dropped
                // too.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPlayError(position);
                        }
                    }
                });
            }

            @Override
            public void onPlayCompleted(final int position) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onPlayCompleted(position);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final int playIndex, final int position, final int duration) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onProgress(playIndex, position, duration);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed(final int position, final File downloadFilePath, final String code, final String desc) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onDownloadFailed(position, downloadFilePath, code, desc);
                        }
                    }
                });
            }

            @Override
            public void onDownloadSuccess(final int position, final File downloadFilePath) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onDownloadSuccess(position, downloadFilePath);
                        }
                    }
                });
            }

            // Stop events from the data source reach no view method.
            @Override
            public void onPlayStopped(int position) {

            }

            @Override
            public void onBytesProgress(final int position, final File downloadFilePath, final long completedBytes, final long totalBytes) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onBytesProgress(position, downloadFilePath, completedBytes, totalBytes);
                        }
                    }
                });
            }

            @Override
            public void onDownloadStart(final int position, final File downloadFilePath) {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.getActivity().isFinishing()) {
                            view.onDownloadStart(position, downloadFilePath);
                        }
                    }
                });
            }
        };
    }
}
