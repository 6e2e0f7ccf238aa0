/*
 * Lists the user's top-up records a page at a time in a pull-to-refresh list. Pulling down calls
 * refreshPayList and pulling up calls loadPayList. The presenter answers with showPayList for a
 * first page, appendPayList for a later one, or showListFailed. onPayClick and onDeleteClick write
 * the tapped row into the presenter, and the confirm dialog's onOk reads it back to call
 * deletePay. onDeleteSuccess then removes the row from the adapter.
 */
package com.ixrovan.qdy.app.activity.paylist;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import app.common.ToastUtils;
import app.list.ItemAdapter;
import app.pay.list.PayListItem;
import app.pay.list.PayListPresenter;
import app.pay.list.PayListView;
import app.tts.dialog.ConfirmDialog;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;

import java.util.List;

/**
 * 充值记录：分页列表，下拉刷新第一页，上拉加载下一页；点击一行显示删除按钮，删除前确认。
 * The presenter's page index holds the selected row, as on the VIP records screen.
 */
public class PayListActivity extends BaseTitleActivity implements PayListView {

    public PayListPresenter presenter;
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
    public void onTitleRightClick(View view) {
    }

    @Override
    public void initBottomViews(View bottomView) {
    }

    @Override
    public void initContentViews(View contentView) {
        presenter = new PayListPresenter(this);
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        adapter = new ItemAdapter(this, 1);
        confirmDialog = new ConfirmDialog(this);

        // BOTH allows pulling from the top and from the bottom; the two label proxies set texts
        // for the top header (true, false) and the bottom footer (false, true) separately.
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
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.refreshPayList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadPayList();
            }
        });

        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                // onDeleteClick stored this row before showing the dialog; payInfo is read from
                // the adapter here, so the adapter must still hold that row at the same position.
                int position = presenter.getPageIndex();
                presenter.deletePay(position, itemData(position).payInfo);
            }

            @Override
            public void onCancel() {
            }
        });

        // After a 300 ms delay, setRefreshing shows the header spinner and runs the refresh
        // listener, so the first page loads without a pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 300);
    }

    /**
     * Casts the adapter item to PayListItem; position must be below the adapter's count.
     */
    private PayListItem.ItemData itemData(int position) {
        return ((PayListItem) adapter.getItem(position)).getModel();
    }

    @Override
    public void showListLoading() {
    }

    @Override
    public void showDeleteLoading() {
        showProgressDialog();
    }

    /** The next page from the presenter: added after the rows already shown. */
    @Override
    public void appendPayList(List<PayListItem> itemDatas) {
        listView.onRefreshComplete();
        adapter.addAll(itemDatas);
        // An empty page means no more records: the toast says so and pull-up is switched off,
        // leaving only pull-down until a refresh that returns rows turns BOTH back on.
        if (itemDatas.size() == 0) {
            ToastUtils.showShortRes(this, R.string.no_more_content);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /** The first page after a refresh: replaces all rows. */
    @Override
    public void showPayList(List<PayListItem> itemDatas) {
        listView.onRefreshComplete();
        // Clears first so a refresh replaces the rows instead of adding a second copy.
        adapter.clear();
        adapter.addAll(itemDatas);
        if (itemDatas.size() == 0) {
            ToastUtils.showShortRes(this, R.string.no_more_content);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // A refresh with rows restores the pull-up that an earlier empty page switched off.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void showListFailed(String code, String msg) {
        // Stops the spinner whichever pull started it, so the list can be pulled again.
        listView.onRefreshComplete();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void showDeleteFailed(String code, String msg) {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void onDeleteSuccess(int position) {
        adapter.removeItem(position);
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.delete_works_success);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onPayClick(int position) {
        // A previous index outside the list is skipped, so a stale or unset value is harmless.
        // Example: tapping row 2 then row 5 closes row 2's panel, opens row 5's, and leaves the
        // index at 5.
        int selected = presenter.getPageIndex();
        if (selected >= 0 && selected < adapter.getCount()) {
            itemData(selected).showControlPanel = false;
        }
        presenter.setPageIndex(position);
        itemData(position).showControlPanel = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        // Stored first so onOk deletes this row.
        presenter.setPageIndex(position);
        confirmDialog.show();
        confirmDialog.setContentText(R.string.delete_order_confirm_msg);
    }

    @Override
    public String getPageName() {
        return "PayListActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending work when the screen goes away.
        presenter.cancel();
    }
}
