/*
 * Loads the list of music tabs and builds one BgMusicTabView2 per tab. It then fans selection,
 * refresh, loading and cancel calls out to those tab views. The tab request goes through
 * BgMusicTabFetcher, and its start, success and failure drive the host's empty, list and error
 * states. The tabs share selectedTabId through this presenter to tell which tab owns the current
 * playback. loadTabs must succeed before selectTab or unselectTab have views to act on.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.bgmusictab.BgMusicDetailInfo;
import com.ixrovan.qdy.business.http.bgmusictab.BgMusicTabTypeListResponse;

import app.bgmusic.MultiSelectToggle;
import app.log.SdkLog;
import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class BgMusicPresenter implements CancelTask {
    public BgMusicBaseView host;
    /**
     * Stays null until the first successful load. Each fan-out method checks for null, so calls
     * made before then do nothing.
     */
    public List<BgMusicTabView2> musicViews;
    public BgMusicTabFetcher fetcher;
    public MultiSelectToggle playerManager;
    /**
     * Set by a tab when one of its rows is played. Tabs compare it with their own id to decide
     * whether playback callbacks and resets apply to them.
     */
    public String selectedTabId;

    public BgMusicPresenter(BgMusicBaseView host, MultiSelectToggle playerManager) {
        this.playerManager = playerManager;
        this.fetcher = new BgMusicTabFetcher();
        this.host = host;
    }

    public void loadTabs() {
        fetcher.requestBgMusicTabs(new MainThreadCallback<BaseParams, BgMusicTabTypeListResponse>(
                host.getActivity(), new TaskCallback<BaseParams, BgMusicTabTypeListResponse>() {
            @Override
            public void onStart(BaseParams baseParams) {
                // The host shows its empty state while the request is in flight.
                host.showEmpty();
            }

            @Override
            public void onSuccess(BgMusicTabTypeListResponse bgMusicTabTypeListResponse) {
                List<BgMusicDetailInfo> tabInfos = bgMusicTabTypeListResponse.getBgMusicDetailInfos();
                // A fresh list is built on every success, one tab view per tab info, in the
                // response's order. Each view registers itself for multi-select events when
                // constructed.
                musicViews = new ArrayList<>();
                for(BgMusicDetailInfo tabInfo: tabInfos) {
                    musicViews.add(new BgMusicTabView2(host.getActivity(),
                            tabInfo, BgMusicPresenter.this,
                            playerManager));
                }
                host.showList(musicViews);
            }

            @Override
            public void onFailed(String code, String message) {
                host.showError(code, message);
            }
        }));
    }

    /**
     * Asks each tab to restore its previously playing row's duration and clear its playing flag.
     */
    public void refreshViews() {
        if(musicViews != null) {
            for(BgMusicTabView2 tabView: musicViews) {
                tabView.refreshSelection();
            }
        }
    }

    public void setSelectedTabId(String selectedTabId) {
        this.selectedTabId = selectedTabId;
    }

    public String getSelectedTabId() {
        return selectedTabId;
    }

    /**
     * position is used directly as an index into musicViews, so it must be a valid tab index. An
     * absent or empty list is only logged.
     */
    public void selectTab(int position) {
        SdkLog.debug("BgMusicPresenter", "selectTab | mBgMusicViews size = "
                + (musicViews != null ? musicViews.size() : 0));
        if(musicViews != null && musicViews.size() > 0) {
            musicViews.get(position).onSelected();
        } else {
            SdkLog.error("BgMusicPresenter", "selectTab | because mBgMusicViews == null " +
                    "or mBgMusicViews size <= 0, so return");
        }
    }

    public void unselectTab(int position) {
        if(musicViews != null && musicViews.size() > 0) {
            SdkLog.debug("BgMusicPresenter", "unSelectTab | mBgMusicViews size = " + musicViews.size());
            musicViews.get(position).onUnselected();
        } else {
            SdkLog.error("BgMusicPresenter", "unSelectTab | because mBgMusicViews == null " +
                    "or mBgMusicViews size <= 0, so return");
        }
    }

    /**
     * Stops the tab request and cancels each tab view, which unregisters its event callbacks and
     * cancels its controller.
     */
    @Override
    public void cancel() {
        fetcher.cancel();
        if(musicViews != null) {
            for(BgMusicTabView2 listView: musicViews) {
                listView.cancel();
            }
        }

    }

    /**
     * Forwards the loading-started notice to each tab view.
     */
    public void startLoading() {
        if(musicViews != null) {
            for(BgMusicTabView2 listView: musicViews) {
                listView.onLoadingStarted();
            }
        }
    }
}
