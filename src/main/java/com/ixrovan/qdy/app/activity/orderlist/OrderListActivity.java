/*
 * Lists the user's orders in a pull-to-refresh list: pulling down reloads from the start, pulling
 * up loads more, and the first load is triggered 300 ms after setup. An OrderListPresenter loads
 * and deletes orders and reports back through the OrderListView methods, which append to, replace
 * or remove rows in the ItemAdapter. The presenter's page index also serves as the selected row. A
 * row tap or delete tap stores it, and the delete dialog and clearItemSelected read it back.
 * showBuyWorks opens OutputWorksActivity for an order's work, or shows a toast when there is none.
 */
package com.ixrovan.qdy.app.activity.orderlist;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import app.orderlist.OrderItemAdapter;
import app.orderlist.OrderItemAdapter.OrderItemData;
import app.orderlist.OrderListPresenter;
import app.orderlist.OrderListView;
import app.tts.dialog.ConfirmDialog;
import app.common.ToastUtils;
import app.list.ItemAdapter;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.outputworks.OutputWorksActivity;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;

import java.util.List;

public class OrderListActivity extends BaseTitleActivity implements OrderListView {

    public PullToRefreshListView listView;

    public ConfirmDialog deleteDialog;

    /**
     * Each item is an OrderItemAdapter whose model, OrderItemData, holds the order and whether its
     * control panel is open.
     */
    public ItemAdapter adapter;

    /**
     * Created first in initContentViews, because the refresh and dialog listeners call into it;
     * onDestroy cancels it.
     */
    public OrderListPresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.works_list_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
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
    public int getTitleResId() {
        return R.string.my_order;
    }

    @Override
    public void onTitleRightClick(View rightView) {

    }

    @Override
    public String getPageName() {
        return OrderListActivity.class.getSimpleName();
    }

    @Override
    public void initContentViews(View contentView) {
        presenter = new OrderListPresenter(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        adapter = new ItemAdapter(this, 1);
        deleteDialog = new ConfirmDialog(this);

        // BOTH enables the header and footer, and each gets its own pull, refreshing and release
        // labels.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout headerLayout = listView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel(getString(R.string.down_pull_label));
        headerLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        headerLayout.setReleaseLabel(getString(R.string.release_label));

        ILoadingLayout footerLayout = listView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel(getString(R.string.up_pull_label));
        footerLayout.setRefreshingLabel(getString(R.string.refreshing_label));
        footerLayout.setReleaseLabel(getString(R.string.release_label));
        listView.setAdapter(adapter);

        // Pulling up loads the next batch and pulling down reloads from the start. Their results
        // arrive in showOrderList and showRefreshedOrderList respectively.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadOrders();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshOrders();
            }
        });

        deleteDialog.setListener(new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onOk() {
                int position = presenter.getPageIndex();
                OrderItemAdapter itemAdapter = (OrderItemAdapter) adapter.getItem(position);
                OrderItemData data = itemAdapter.getModel();
                presenter.deleteOrder(position, data.orderInfo);
            }

            @Override
            public void onCancel() {

            }
        });

        refreshListDelayed();
    }

    @Override
    public void initBottomViews(View parentView) {

    }

    /**
     * Resets any refresh in progress, then after 300 ms starts the library's refreshing state,
     * which reports to the refresh listener so the first load takes the same path as a user pull.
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

    public final void clearItemSelected() {
        // Guards against an index that no longer matches a row. For example, with three rows and
        // index 2 deleted, the count drops to 2 and index 2 is skipped. The list is redrawn either
        // way.
        int position = presenter.getPageIndex();
        if (position >= 0 && position < adapter.getCount()) {
            OrderItemAdapter itemAdapter = (OrderItemAdapter) adapter.getItem(position);
            OrderItemData data = itemAdapter.getModel();
            data.controlPanelVisible = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrderList(List<OrderItemAdapter> items) {
        listView.onRefreshComplete();
        adapter.addAll(items);
        if (items.size() == 0) {
            ToastUtils.showShortRes(this, R.string.no_more_content);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void showLoadError(String errorCode, String errorMsg) {
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(int position) {
        clearItemSelected();
        presenter.setPageIndex(position);
        OrderItemAdapter itemAdapter = (OrderItemAdapter) adapter.getItem(position);
        OrderItemData data = itemAdapter.getModel();
        data.controlPanelVisible = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        presenter.setPageIndex(position);
        deleteDialog.show();
        deleteDialog.setContentText(R.string.delete_order_confirm_msg);
    }

    @Override
    public void onOutputClick(int position) {
        OrderItemAdapter itemAdapter = (OrderItemAdapter) adapter.getItem(position);
        OrderItemData data = itemAdapter.getModel();
        presenter.showOutputWorks(data.orderInfo);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }

    @Override
    public void showDeleteLoading() {
        showProgressDialog();
    }

    @Override
    public void showOrderDeleted(int index) {
        adapter.removeItem(index);
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.delete_works_success);
    }

    @Override
    public void showDeleteError(String errorCode, String errorMsg) {
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        dismissProgressDialog();
    }

    @Override
    public void showRefreshedOrderList(List<OrderItemAdapter> items) {
        listView.onRefreshComplete();
        adapter.clear();
        adapter.addAll(items);
        if (items.size() == 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtils.showShortRes(this, R.string.no_more_content);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void showBuyWorks(BuyWorksInfo info) {
        if (info == null) {
            ToastUtils.showShortRes(this, R.string.local_file_not_output);
            return;
        }

        Intent intent = new Intent(this, OutputWorksActivity.class);
        intent.putExtra("buyWorksInfo", info);
        setUseSlideAnimation(false);
        startActivity(intent);
        setUseSlideAnimation(true);
    }

    @Override
    public void showLoading7() {

    }
}
