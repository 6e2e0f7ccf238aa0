/*
 * Connects OrderListView to OrderListModel. Each user action calls a model method with a
 * MainThreadCallback built on the view's activity, and each result comes back as a view call. A
 * list response becomes one OrderItemAdapter per order, with the view as click listener. Refresh
 * and load differ only in whether the rows go to showRefreshedOrderList or showOrderList. A delete
 * keeps the tapped row's position and hands it back to the view on success.
 */
package app.orderlist;

import common.cancel.CancelTask;

import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;
import com.ixrovan.qdy.business.http.order.MyOrderParams;
import com.ixrovan.qdy.business.http.order.OrderInfo;
import com.ixrovan.qdy.business.http.order.OrderListResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter implements CancelTask {

    public OrderListView view;
    public OrderListModel model;
    public int pageIndex;

    public OrderListPresenter(OrderListView view) {
        this.view = view;
        this.model = new OrderListModel();
    }

    public void refreshOrders() {
        // refreshOrderList resets the model's page cursor to 1 before requesting, unlike
        // loadOrders.
        model.refreshOrderList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, OrderListResponse>() {

            @Override
            public void onStart(UserInfoParams userInfoParams) {
                view.showLoading7();
            }

            @Override
            public void onSuccess(OrderListResponse response) {
                // Orders map one to one onto rows, in response order.
                List<OrderItemAdapter> list = toItems(response.getOrderInfoList());
                view.showRefreshedOrderList(list);
            }

            @Override
            public void onFailed(String code, String msg) {
                view.showLoadError(code, msg);
            }
        }));
    }

    public void loadOrders() {
        model.loadOrderList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, OrderListResponse>() {

            @Override
            public void onStart(UserInfoParams userInfoParams) {
                view.showLoading7();
            }

            @Override
            public void onSuccess(OrderListResponse response) {
                List<OrderItemAdapter> list = toItems(response.getOrderInfoList());
                view.showOrderList(list);
            }

            @Override
            public void onFailed(String code, String msg) {
                view.showLoadError(code, msg);
            }
        }));
    }

    /**
     * Each row gets the view as its listener, so row clicks reach OrderListView.onItemClick,
     * onOutputClick and onDeleteClick. An empty order list gives an empty row list.
     */
    public final List<OrderItemAdapter> toItems(List<OrderInfo> workList) {
        List<OrderItemAdapter> itemList = new ArrayList<>();
        for (OrderInfo item : workList) {
            itemList.add(new OrderItemAdapter(new OrderItemAdapter.OrderItemData(item), view));
        }
        return itemList;
    }

    /**
     * Only checks for a local file, with no network call, and runs on the calling thread. The view
     * receives null when the order's data file is absent.
     */
    public void showOutputWorks(OrderInfo orderInfo) {
        BuyWorksInfo buyWorksInfo = model.findBuyWorks(orderInfo);
        view.showBuyWorks(buyWorksInfo);
    }

    /**
     * position is captured when the delete starts and is passed back unchanged to showOrderDeleted
     * on success.
     */
    public void deleteOrder(final int position, OrderInfo orderInfo) {
        model.deleteOrder(orderInfo, new MainThreadCallback<>(view.getActivity(), new TaskCallback<MyOrderParams, BaseResponse>() {
            @Override
            public void onStart(MyOrderParams params) {
                view.showDeleteLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                view.showOrderDeleted(position);
            }

            @Override
            public void onFailed(String code, String msg) {
                view.showDeleteError(code, msg);
            }
        }));
    }

    /**
     * This pageIndex is only stored for callers; the list requests use the model's own cursor.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void cancel() {
        // Cancels the model's pending list and delete requests.
        model.cancel();
    }
}
