/*
 * Calls the order-list presenter and rows use to drive the screen: loading, list and error
 * display, row clicks by position, delete results, and the export handoff. It also supplies the
 * activity used for main-thread callbacks and resources.
 */
package app.orderlist;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;

import java.util.List;

public interface OrderListView {

    void showLoading7();

    void showOrderList(List<OrderItemAdapter> list);

    void showLoadError(String code, String msg);

    BaseActivity getActivity();

    void onItemClick(int position);

    void onOutputClick(int position);

    void onDeleteClick(int position);

    void showDeleteLoading();

    void showOrderDeleted(int position);

    void showDeleteError(String code, String msg);

    /**
     * Receives null when the order has no local data file.
     */
    void showBuyWorks(BuyWorksInfo buyWorksInfo);

    void showRefreshedOrderList(List<OrderItemAdapter> list);
}
