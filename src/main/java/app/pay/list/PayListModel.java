/*
 * Sends the pay-list and delete-pay HTTP requests for the logged-in user and owns the paging
 * cursor. requestPayList sends the current pageIndex and advances it only after a successful
 * response, so repeated loadNextPage calls walk through pages 1, 2, 3 in order, while
 * reloadPayList rewinds to 1 first. Both requests check UserInfoManager before building
 * parameters; with no user they report userNotLoggedIn through onFailed at once, without onStart.
 * cancel stops both HTTP helpers.
 */
package app.pay.list;

import app.error.AppException;
import app.error.ErrorCodes;

import common.cancel.Cancelable;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.paydetail.DeletePayHttpHelpImpl;
import com.ixrovan.qdy.business.http.paydetail.MyPayParams;
import com.ixrovan.qdy.business.http.paydetail.PayInfo;
import com.ixrovan.qdy.business.http.paydetail.PayListHttpHelpImpl;
import com.ixrovan.qdy.business.http.paydetail.PayListResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import http.MainThreadCallback;
import http.TaskCallback;

public class PayListModel implements Cancelable {
    /**
     * The 1-based page the next list request will send; it is changed only by reloadPayList and by
     * a successful list response.
     */
    private int pageIndex = 1;
    private PayListHttpHelpImpl payListHttp = new PayListHttpHelpImpl();
    private DeletePayHttpHelpImpl deletePayHttp = new DeletePayHttpHelpImpl();

    public PayListModel() {
    }

    /**
     * Nothing is reset here, and a failed request leaves pageIndex unchanged, so calling again
     * after a failure asks for the same page.
     */
    public void loadNextPage(MainThreadCallback<UserInfoParams, PayListResponse> callback) {
        requestPayList(callback);
    }

    public void reloadPayList(MainThreadCallback<UserInfoParams, PayListResponse> callback) {
        // For example, after three pages have loaded pageIndex is 4; a reload sends page 1 and, on
        // success, leaves pageIndex at 2.
        pageIndex = 1;
        requestPayList(callback);
    }

    public void deletePay(PayInfo payInfo, MainThreadCallback<MyPayParams, BaseResponse> callback) {
        requestDeletePay(payInfo.getPayId(), callback);
    }

    private void requestPayList(final MainThreadCallback<UserInfoParams, PayListResponse> callback) {
        // The user check runs before any parameters are built, because the user id is read from
        // the same user info on the next lines.
        if (UserInfoManager.getUserInfo() == null) {
            AppException errorCodes = ErrorCodes.userNotLoggedIn;
            callback.onFailed(errorCodes.getCode(), errorCodes.getDescription());
            return;
        }

        UserInfoParams params = new UserInfoParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        params.setCurPageIndex(pageIndex);

        payListHttp.request(
                "https://api.pay-backend.example:8080/qdy_api/query_pay_list",
                params,
                new TaskCallback<UserInfoParams, PayListResponse>() {
                    @Override
                    public void onStart(UserInfoParams params) {
                        callback.onStart(params);
                    }

                    @Override
                    public void onSuccess(PayListResponse response) {
                        // The increment happens before the callback runs, so if the callback
                        // immediately asks for the next page, that request already uses the new
                        // index.
                        pageIndex++;
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        callback.onFailed(code, msg);
                    }
                }
        );
    }

    private void requestDeletePay(String payId, final MainThreadCallback<MyPayParams, BaseResponse> callback) {
        if (UserInfoManager.getUserInfo() == null) {
            AppException errorCodes = ErrorCodes.userNotLoggedIn;
            callback.onFailed(errorCodes.getCode(), errorCodes.getDescription());
            return;
        }

        MyPayParams params = new MyPayParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        params.setPayId(payId);
        // Deleting always sends page index 1 and does not read or change the list's pageIndex.
        params.setCurPageIndex(1);

        deletePayHttp.request(
                "https://api.pay-backend.example:8080/qdy_api/del_pay",
                params,
                new TaskCallback<MyPayParams, BaseResponse>() {
                    @Override
                    public void onStart(MyPayParams params) {
                        callback.onStart(params);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        callback.onFailed(code, msg);
                    }
                }
        );
    }

    @Override
    public void cancel() {
        // Both helpers are cancelled, whichever request happens to be in flight.
        payListHttp.cancel();
        deletePayHttp.cancel();
    }
}
