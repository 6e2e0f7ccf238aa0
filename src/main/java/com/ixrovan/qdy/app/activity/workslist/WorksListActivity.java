/*
 * Shows the user's works in a pull-to-refresh list and acts as the WorksListView for a
 * WorksListPresenter. List gestures, row clicks and dialog buttons are forwarded to the presenter,
 * and results come back through the show, refresh and on callbacks, which update the adapter, the
 * pull mode and the progress dialog. The position stored in the presenter is the shared state that
 * ties a row click to the later delete, share or selection step. On first entry a tip dialog
 * appears until the user confirms it once, and the list starts refreshing by itself 300 ms after
 * setup.
 */
package com.ixrovan.qdy.app.activity.workslist;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import app.common.StringUtils;
import app.common.ToastUtils;
import app.list.ItemAdapter;
import app.prefs.PreferenceHelper;
import app.storage.StoragePaths;
import app.tts.dialog.BgMusicProtocolDialog;
import app.tts.dialog.ConfirmDialog;
import app.export.popup.ExportPopView;
import app.workslist.WorksListAdapter;
import app.workslist.WorksListPresenter;
import app.workslist.WorksListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.player.PlayerActivity;
import com.ixrovan.qdy.app.activity.player.PlayerInfo;

import java.util.List;

public class WorksListActivity extends BaseTitleActivity implements WorksListView {
    public ItemAdapter adapter;
    public ExportPopView audioExporter;
    public ConfirmDialog deleteDialog;
    public PullToRefreshListView listView;
    public BgMusicProtocolDialog tipDialog;
    public WorksListPresenter presenter;

    @Override
    public void initContentViews(View contentView) {
        // Created first because the refresh and dialog listeners set below call into it.
        presenter = new WorksListPresenter(this);
        listView = findViewById(R.id.pull_to_refresh_listview);
        adapter = new ItemAdapter(this, 1);
        deleteDialog = new ConfirmDialog(this);
        audioExporter = new ExportPopView(this);
        // BOTH allows pulling down at the top and pulling up at the bottom; the result callbacks
        // narrow this to PULL_FROM_START once a load comes back empty.
        listView.setMode(Mode.BOTH);
        // The two boolean arguments pick the start (top) labels here and the end (bottom) labels
        // below, so each edge gets its own pull text.
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.down_pull_label));
        startLabels.setRefreshingLabel(getString(R.string.refreshing_label));
        startLabels.setReleaseLabel(getString(R.string.release_label));
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.up_pull_label));
        endLabels.setRefreshingLabel(getString(R.string.refreshing_label));
        endLabels.setReleaseLabel(getString(R.string.release_label));
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.reloadWorks();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The bottom pull calls loadFirstPage; rows from it arrive through showWorksList,
                // which appends them to the adapter rather than replacing them.
                presenter.loadFirstPage();
            }
        });
        deleteDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                // onDeleteClick stored this position before the dialog opened; it selects both the
                // index passed to deleteWorks and the adapter row whose info is sent with it.
                int position = presenter.getPosition();
                WorksListPresenter worksListPresenter = presenter;
                worksListPresenter.deleteWorks(position, ((WorksListAdapter) adapter.getItem(position)).getModel().info);
            }
        });
        // An unset or empty "key_my_works_tip" means the tip was never confirmed, so it is shown
        // on entry. Once OK is pressed the key holds "yes", and after that the tip opens only from
        // the title's right button.
        String showTip = PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_my_works_tip", "");
        tipDialog = new BgMusicProtocolDialog(this);
        if (StringUtils.isEmpty(showTip)) {
            showCreateTip();
        }
        tipDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {
            @Override
            public void onOk() {
                PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_my_works_tip", "yes");
            }
        });
        // Starts the first load automatically instead of waiting for a pull gesture.
        refreshListDelayed();
    }

    @Override
    public String getPageName() {
        return "WorksListActivity";
    }

    @Override
    public int getTitleResId() {
        return R.string.my_works;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initBottomViews(View bottomView) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.works_list_activity;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.create_policy_right_parent_view;
    }

    @Override
    public void onTitleRightClick(View rightView) {
        showCreateTip();
    }

    @Override
    public void onWorksDeleted(int position) {
        // Removes the row by index, so the position must still match the adapter as it was when
        // the delete was confirmed.
        adapter.removeItem(position);
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.delete_works_success);
    }

    @Override
    public void showDeleteStart() {
        showProgressDialog();
    }

    @Override
    public void showDeleteError(String code, String msg) {
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        dismissProgressDialog();
    }

    @Override
    public void showListStart() { }

    @Override
    public void showWorksList(List<WorksListAdapter> items) {
        // The pull indicator is reset before rows are added, both here on success and in
        // showListError on failure, so it does not stay in the refreshing state.
        listView.onRefreshComplete();
        adapter.addAll(items);
        // An empty page ends paging: switching to PULL_FROM_START disables the bottom pull until
        // refreshWorksList gets a non-empty list and restores BOTH.
        if (items.size() == 0) {
            ToastUtils.showShortRes(this, R.string.no_more_content);
            listView.setMode(Mode.PULL_FROM_START);
        }
    }

    @Override
    public void showListError(String code, String msg) {
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        listView.onRefreshComplete();
    }

    public final void clearSelectedState() {
        int selectPosition = presenter.getPosition();
        // The stored position can be out of range, for example -1 before any click or past the end
        // after a row is deleted, so it is bounds-checked. notifyDataSetChanged runs either way.
        if (selectPosition >= 0 && selectPosition < adapter.getCount()) {
            ((WorksListAdapter) adapter.getItem(selectPosition)).getModel().selected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Calls onRefreshComplete first to clear any running refresh. After 300 ms it puts the list
     * back into its refreshing state, which in this pull-to-refresh library also fires the refresh
     * listener and so reloads the works.
     */
    public final void refreshListDelayed() {
        listView.onRefreshComplete();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 300);
    }

    public final void showCreateTip() {
        // The dialog is shown before its texts are set. The entry tip and the title-button tip use
        // the same button, title and body.
        tipDialog.show();
        tipDialog.setButtonText(R.string.i_know);
        tipDialog.setTitle(R.string.create_tip);
        tipDialog.setContentText(R.string.my_works_tip);
    }

    @Override
    public void onItemClick(int position) {
        // Clearing the old selection first keeps at most one row marked as selected.
        clearSelectedState();
        presenter.setPosition(position);
        ((WorksListAdapter) adapter.getItem(position)).getModel().selected = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        presenter.setPosition(position);
        deleteDialog.show();
        deleteDialog.setContentText(R.string.delete_works_confirm_msg);
    }

    @Override
    public void onPlayClick(int position) {
        presenter.playWorks(((WorksListAdapter) adapter.getItem(position)).getModel().info);
    }

    @Override
    public void onShareClick(int pos) {
        presenter.setPosition(pos);
        // The export path is the export directory, then "/", then the works id, then ".mp3"; a
        // works with id 42 gives "<export dir>/42.mp3". The works' content snapshot is passed
        // along with the path.
        audioExporter.setData(StoragePaths.getInstance().getExportDir() + "/" + ((WorksListAdapter) adapter.getItem(presenter.getPosition())).getModel().info.getWorksId() + ".mp3", ((WorksListAdapter) adapter.getItem(presenter.getPosition())).getModel().info.getTtsContentSnapshot());
        audioExporter.showAt(listView);
    }

    @Override
    public void playWorks(PlayerInfo playerInfo) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("playerInfo", presenter.getPlayerInfo());
        // Slide animation is off only around this startActivity call and is switched back on right
        // after, so other transitions from this screen keep it.
        setUseSlideAnimation(false);
        startActivity(intent);
        setUseSlideAnimation(true);
    }

    @Override
    public void refreshWorksList(List<WorksListAdapter> worksListItemAdapters) {
        listView.onRefreshComplete();
        // Replaces all rows. An empty result disables the bottom pull and shows a toast; a
        // non-empty one restores BOTH, so a list that ran out earlier can page again.
        adapter.clear();
        adapter.addAll(worksListItemAdapters);
        if (worksListItemAdapters.size() == 0) {
            listView.setMode(Mode.PULL_FROM_START);
            ToastUtils.showShortRes(this, R.string.no_more_content);
        } else {
            listView.setMode(Mode.BOTH);
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter to cancel its work once the screen's own teardown has run.
        presenter.cancel();
    }
}
