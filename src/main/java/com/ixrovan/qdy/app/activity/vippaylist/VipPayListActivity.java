/*
 * A paged, pull-to-refresh list of VIP payment orders, where tapping a row opens its control panel
 * and a row can be deleted. Pulling down makes the presenter reload, and showVipPayList replaces
 * the rows; pulling up loads more, and appendVipPayList appends them. An empty page leaves only
 * pull-down enabled. The presenter's page index is used here as the selected row: onItemClick and
 * onDeleteClick store it, while clearControlPanels and the confirm dialog's OK read it back. The
 * presenter is cancelled in onDestroy.
 */
package com.ixrovan.qdy.app.activity.vippaylist;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import app.common.ToastUtils;
import app.list.ItemAdapter;
import app.tts.dialog.ConfirmDialog;
import app.vippay.list.VipPayItemBinder;
import app.vippay.list.VipPayListPresenter;
import app.vippay.list.VipPayListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;

import java.util.List;

public class VipPayListActivity extends BaseTitleActivity implements VipPayListView {

    public VipPayListPresenter presenter;
    public PullToRefreshListView listView;
    public ItemAdapter adapter;
    public ConfirmDialog confirmDialog;

    @Override
    public int getTitleResId() {
        return R.string.pay_list_title;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.works_list_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void onTitleRightClick(View titleLayout) {

    }

    @Override
    public void initContentViews(View contentView) {
        presenter = new VipPayListPresenter(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        adapter = new ItemAdapter(this, 1);
        confirmDialog = new ConfirmDialog(this);
        // BOTH enables pull-down and pull-up. The header proxy (true, false) and the footer proxy
        // (false, true) get their own pull labels but share the refreshing and release labels.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout label = listView.getLoadingLayoutProxy(true, false);
        label.setPullLabel(getString(R.string.down_pull_label));
        label.setRefreshingLabel(getString(R.string.refreshing_label));
        label.setReleaseLabel(getString(R.string.release_label));
        label = listView.getLoadingLayoutProxy(false, true);
        label.setPullLabel(getString(R.string.up_pull_label));
        label.setRefreshingLabel(getString(R.string.refreshing_label));
        label.setReleaseLabel(getString(R.string.release_label));

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> t) {
                // Pull-down asks for page 1 again, whose rows replace the list.
                presenter.reloadVipPayList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> t) {
                // Pull-up asks for the next page, whose rows are appended.
                presenter.loadVipPayList();
            }
        });

        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                // This is the row that onDeleteClick stored before showing the dialog, so the
                // delete acts on the row the user confirmed.
                int pos = presenter.getPageIndex();
                VipPayItemBinder.VipPayItemData data = (VipPayItemBinder.VipPayItemData) ((VipPayItemBinder) adapter.getItem(pos)).getModel();
                presenter.deleteVipPay(pos, data.payInfo);
            }

            @Override
            public void onCancel() {

            }
        });

        startInitialRefresh();
    }
    /**
     * Ends any refresh in progress, then after 300 ms puts the list into the refreshing state,
     * which triggers onPullDownToRefresh so the first page loads as if the user had pulled.
     */
    public final void startInitialRefresh() {
        listView.onRefreshComplete();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 300);
    }

    /**
     * Closes the panel of the previously selected row. The bounds check skips a stale index, for
     * example index 5 when only 3 rows remain after a reload or delete; the adapter is notified
     * either way.
     */
    public final void clearControlPanels() {
        int position = presenter.getPageIndex();
        if ((position >= 0) && (position < adapter.getCount())) {
            VipPayItemBinder.VipPayItemData data = (VipPayItemBinder.VipPayItemData) ((VipPayItemBinder) adapter.getItem(position)).getModel();
            data.showControlPanel = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendVipPayList(List<VipPayItemBinder> list) {
        // Stops the footer spinner before the new rows are added.
        listView.onRefreshComplete();
        adapter.addAll(list);
        // An empty page means there is nothing more to load, so pull-up is turned off; a later
        // reload that returns rows turns it back on through showVipPayList.
        if (list.size() == 0) {
            ToastUtils.showShortRes(this, R.string.no_more_content);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

    }

    @Override
    public void showVipPayList(List<VipPayItemBinder> list) {
        listView.onRefreshComplete();
        adapter.clear();
        adapter.addAll(list);
        // After a reload, the mode depends on whether the first page returned any rows, which
        // undoes the pull-up cut-off set by appendVipPayList.
        if (list.size() == 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtils.showShortRes(this, R.string.no_more_content);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void showLoading12() {
    }

    @Override
    public void showLoadError(String code, String msg) {
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        // The refresh is ended even on failure so the spinner does not stay visible and the user
        // can pull again.
        listView.onRefreshComplete();

    }

    @Override
    public void onDeleteSuccess(int position) {
        // Removes the row at the position the presenter returns, then dismisses the progress shown
        // by showDeleteLoading.
        adapter.removeItem(position);
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.delete_works_success);
    }

    /**
     * Only one control panel is open at a time: the old one is closed, the new row is recorded,
     * and its panel is opened.
     */
    @Override
    public void onItemClick(int position) {
        clearControlPanels();
        presenter.setPageIndex(position);
        VipPayItemBinder.VipPayItemData data = (VipPayItemBinder.VipPayItemData) ((VipPayItemBinder) adapter.getItem(position)).getModel();
        data.showControlPanel = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        presenter.setPageIndex(position);
        confirmDialog.show();
        confirmDialog.setContentText(R.string.delete_order_confirm_msg);
    }

    @Override
    public void showDeleteLoading() {
        showProgressDialog();
    }

    @Override
    public void showDeleteError(String code, String msg) {
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        // Leaves the list as it was, so the row stays and the user can try deleting it again.
        dismissProgressDialog();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "VipPayListActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending work so no callbacks reach this destroyed activity.
        presenter.cancel();
    }

    @Override
    public void initBottomViews(View bottomView) {

    }

}
