/*
 * Runs the order-list requests: fetching pages of orders, deleting an order, and finding the local
 * data file needed to export one. pageIndex is a page cursor shared by load and refresh. Refresh
 * resets it to 1, and each successful list response advances it, so repeated loadOrderList calls
 * walk forward one page at a time. Both requests fail at once through the callback when no user is
 * logged in. cancel stops both HTTP helpers.
 */
package app.orderlist;

import common.cancel.Cancelable;

import app.error.AppException;
import app.error.ErrorCodes;
import app.log.SdkLog;
import app.storage.StoragePaths;

import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.order.DeleteOrderHttpHelpImpl;
import com.ixrovan.qdy.business.http.order.MyOrderParams;
import com.ixrovan.qdy.business.http.order.OrderInfo;
import com.ixrovan.qdy.business.http.order.OrderListHttpHelpImpl;
import com.ixrovan.qdy.business.http.order.OrderListResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import java.io.File;

public class OrderListModel implements Cancelable {

    /**
     * The next page to request. After a refresh followed by two successful loads, pages 1, 2 and 3
     * have been fetched and this holds 4.
     */
    public int pageIndex = 1;
    public OrderListHttpHelpImpl orderListHelper = new OrderListHttpHelpImpl();
    public DeleteOrderHttpHelpImpl deleteOrderHelper = new DeleteOrderHttpHelpImpl();

    /**
     * Requests the page at the current cursor without resetting it, so it continues after the last
     * page that succeeded.
     */
    public void loadOrderList(MainThreadCallback<UserInfoParams, OrderListResponse> callback) {
        requestOrderList(callback);
    }

    public void refreshOrderList(MainThreadCallback<UserInfoParams, OrderListResponse> callback) {
        pageIndex = 1;
        requestOrderList(callback);
    }

    public void deleteOrder(OrderInfo orderInfo, MainThreadCallback<MyOrderParams, BaseResponse> callback) {
        requestDeleteOrder(orderInfo.getOrderId(), callback);
    }

    /**
     * Returns null when the order's data file is missing or is a directory; otherwise returns a
     * BuyWorksInfo holding only the works id and the order id. The path is the order file
     * directory, then the works id, then ".data". OutputWorksModel.setWorksInfo builds the same
     * path as its PCM input.
     */
    public BuyWorksInfo findBuyWorks(OrderInfo orderInfo) {
        StoragePaths paths = StoragePaths.getInstance();
        String workFile = paths.getOrderFileDir() + "/" + orderInfo.getWorksId() + ".data";
        File worksFile = new File(workFile);
        if (worksFile.isDirectory() || !worksFile.exists()) {
            SdkLog.error("OrderListDataImpl", "outputWorks | " + workFile + " is not exist, so return null.");
            return null;
        }
        BuyWorksInfo buyWorksInfo = new BuyWorksInfo();
        buyWorksInfo.setWorksId(orderInfo.getWorksId());
        buyWorksInfo.setOrderId(orderInfo.getOrderId());
        return buyWorksInfo;
    }

    public final void requestOrderList(final MainThreadCallback<UserInfoParams, OrderListResponse> callback) {
        // With no logged-in user, the failure goes straight to onFailed with the app's
        // not-logged-in code; onStart is not called and no request is sent.
        if (UserInfoManager.getUserInfo() == null) {
            AppException e = ErrorCodes.userNotLoggedIn;
            callback.onFailed(e.getCode(), e.getDescription());
            return;
        }
        UserInfoParams params = new UserInfoParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        // Sends the current cursor, so the page depends on whether load or refresh ran last.
        params.setCurPageIndex(pageIndex);
        orderListHelper.request("https://api.backend.example:8080/app_api/query_order_list", params, new TaskCallback<UserInfoParams, OrderListResponse>() {

            @Override
            public void onStart(UserInfoParams userInfoParams) {
                callback.onStart(userInfoParams);
            }

            @Override
            public void onSuccess(OrderListResponse response) {
                // The cursor advances only on success, so a failed page is requested again on the
                // next load.
                pageIndex++;
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public final void requestDeleteOrder(String orderId, final MainThreadCallback<MyOrderParams, BaseResponse> callback) {
        if (UserInfoManager.getUserInfo() == null) {
            AppException e = ErrorCodes.userNotLoggedIn;
            callback.onFailed(e.getCode(), e.getDescription());
            return;
        }
        MyOrderParams params = new MyOrderParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        params.setOrderId(orderId);
        // Deletes always send page 1 and leave the list cursor unchanged.
        params.setCurPageIndex(1);
        deleteOrderHelper.request("https://api.backend.example:8080/app_api/del_order", params, new TaskCallback<MyOrderParams, BaseResponse>() {

            @Override
            public void onStart(MyOrderParams myOrderParams) {
                callback.onStart(myOrderParams);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    @Override
    public void cancel() {
        // Cancels the list helper and the delete helper together.
        orderListHelper.cancel();
        deleteOrderHelper.cancel();
    }
}
