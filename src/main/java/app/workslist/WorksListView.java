/*
 * Hooks the works-list screen implements: list and delete progress and results from the presenter,
 * playback of a built PlayerInfo, row clicks from the adapter, and the activity used for loading.
 */
package app.workslist;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.player.PlayerInfo;

import java.util.List;

public interface WorksListView {

    void showListStart();

    void showListError(String errorCode, String errorMsg);

    void showWorksList(List<WorksListAdapter> items);

    void showDeleteStart();

    void showDeleteError(String errorCode, String errorMsg);

    void onWorksDeleted(int postion);

    void playWorks(PlayerInfo playerInfo);

    void refreshWorksList(List<WorksListAdapter> items);

    BaseActivity getActivity();

    void onPlayClick(int position);

    void onDeleteClick(int position);

    void onShareClick(int position);

    void onItemClick(int position);
}
