/*
 * Connects the works-list screen to WorksListDataImpl: each request is wrapped in a
 * MainThreadCallback bound to the view's activity, and results become one WorksListAdapter per
 * work before going to the view. It also remembers the last position set and the last PlayerInfo
 * built, for the view to read back. cancel() stops the data layer's requests.
 */
package app.workslist;

import http.MainThreadCallback;
import http.TaskCallback;

import common.cancel.CancelTask;

import com.ixrovan.qdy.app.activity.player.PlayerInfo;
import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailInfo;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;
import com.ixrovan.qdy.business.http.works.QueryWorksTtsContentParams;

import java.util.ArrayList;
import java.util.List;

public class WorksListPresenter implements CancelTask {

    public WorksListDataImpl dataImpl;

    public WorksListView view;

    /**
     * Only stored and read here, through setPosition and getPosition.
     */
    public int position;

    /**
     * Last settings built by playWorks; null until it first runs.
     */
    public PlayerInfo playerInfo;

    public WorksListPresenter(WorksListView view) {
        this.view = view;
        this.dataImpl = new WorksListDataImpl(view.getActivity().getApplication());
    }

    public void deleteWorks(final int position, final TabDetailInfo info) {
        // The row position is captured and passed back on success; on failure only the error is
        // reported.
        dataImpl.deleteWorks(info, new MainThreadCallback<>(view.getActivity(), new TaskCallback<QueryWorksTtsContentParams, BaseResponse>() {
            @Override
            public void onStart(QueryWorksTtsContentParams params) {
                view.showDeleteStart();
            }

            @Override
            public void onSuccess(BaseResponse result) {
                view.onWorksDeleted(position);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showDeleteError(errorCode, errorMsg);
            }
        }));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void playWorks(TabDetailInfo tabDetailInfo) {
        // Stored before the hand-off, so getPlayerInfo returns what the view was given.
        playerInfo = dataImpl.buildPlayerInfo(tabDetailInfo);
        view.playWorks(playerInfo);
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Builds one unselected item per record, all sharing this view for clicks; an empty list
     * yields an empty list.
     */
    public final List<WorksListAdapter> createItems(List<TabDetailInfo> tabDetailInfoList) {
        List<WorksListAdapter> worksListAdapterList = new ArrayList<WorksListAdapter>();
        for (TabDetailInfo info : tabDetailInfoList) {
            WorksListAdapter worksListAdapter = new WorksListAdapter(new WorksListAdapter.WorksListItem(info), view);
            worksListAdapterList.add(worksListAdapter);
        }
        return worksListAdapterList;
    }

    public void loadFirstPage() {
        // Requests whatever page pageIndex holds without resetting it, so repeated successful
        // calls fetch pages 1, 2, 3 and pass each one to showWorksList.
        dataImpl.loadWorksList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, TabDetailListResponse>() {
            @Override
            public void onStart(UserInfoParams params) {
                view.showListStart();
            }

            @Override
            public void onSuccess(TabDetailListResponse result) {
                view.showWorksList(createItems(result.getTabDetailInfoList()));
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showListError(errorCode, errorMsg);
            }
        }));
    }

    public void reloadWorks() {
        // Starts again from page 1 and hands the result to refreshWorksList instead of
        // showWorksList.
        dataImpl.reloadWorksList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, TabDetailListResponse>() {
            @Override
            public void onStart(UserInfoParams params) {
                view.showListStart();
            }

            @Override
            public void onSuccess(TabDetailListResponse result) {
                view.refreshWorksList(createItems(result.getTabDetailInfoList()));
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showListError(errorCode, errorMsg);
            }
        }));
    }

    @Override
    public void cancel() {
        dataImpl.cancel();
    }

}
