/*
 * Loads the logged-in user's VIP pay records page by page and deletes single records, each through
 * its own HTTP helper. A shared pageIndex, starting at 1, picks the page for each list request and
 * moves forward only after a successful response. reloadVipPayList resets it to 1 first. Both
 * requests check for a logged-in user; without one they fail the callback at once with
 * ErrorCodes.userNotLoggedIn and send nothing. cancel stops both helpers.
 */
package app.vippay.list;

import common.cancel.Cancelable;

import http.MainThreadCallback;
import http.TaskCallback;

import app.error.AppException;
import app.error.ErrorCodes;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.paydetail.MyPayParams;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;
import com.ixrovan.qdy.business.http.vippaydetail.DeleteVipPayHttpHelpImpl;
import com.ixrovan.qdy.business.http.vippaydetail.VipPayInfo;
import com.ixrovan.qdy.business.http.vippaydetail.VipPayListHttpHelpImpl;
import com.ixrovan.qdy.business.http.vippaydetail.VipPayListResponse;

/**
 * Model for pay list business logic
 */
public class VipPayListModel implements Cancelable {

    public VipPayListHttpHelpImpl vipPayListHelper;
    public DeleteVipPayHttpHelpImpl deleteVipPayHelper;

    /**
     * Next page to fetch. For example, two successful loads ask for pages 1 and 2 and leave 3; a
     * reload then asks for 1 and leaves 2. A failed request leaves it unchanged, so retrying
     * fetches the same page.
     */
    public int pageIndex = 1;

    public VipPayListModel() {
        vipPayListHelper = new VipPayListHttpHelpImpl();
        deleteVipPayHelper = new DeleteVipPayHttpHelpImpl();
    }

    @Override
    public void cancel() {
        vipPayListHelper.cancel();
        deleteVipPayHelper.cancel();
    }

    public void loadVipPayList(final MainThreadCallback<UserInfoParams, VipPayListResponse> callback) {
        requestVipPayList(callback);
    }

    public void reloadVipPayList(final MainThreadCallback<UserInfoParams, VipPayListResponse> callback) {
        // The reset happens before the request is built, so this request always carries page 1.
        pageIndex = 1;
        requestVipPayList(callback);
    }

    public void deleteVipPay(VipPayInfo payInfo, MainThreadCallback<MyPayParams, BaseResponse> callback) {
        // payInfo must be non-null, since its pay id is read here.
        requestDeleteVipPay(payInfo.getPayId(), callback);
    }

    // 删除充值
    public final void requestDeleteVipPay(String payId, final MainThreadCallback<MyPayParams, BaseResponse> callback) {
        // The callback is called here and below without null checks, so it must be non-null. No
        // onStart comes before this early failure.
        if (UserInfoManager.getUserInfo() == null) {
            AppException error = ErrorCodes.userNotLoggedIn;
            callback.onFailed(error.getCode(), error.getDescription());
            return;
        }

        MyPayParams params = new MyPayParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        params.setPayId(payId);
        // The delete request always sends page index 1 and does not read pageIndex.
        params.setCurPageIndex(1);

        deleteVipPayHelper.request("https://api.vipservice.example:8080/qdy_api/del_vip_pay", params, new TaskCallback<MyPayParams, BaseResponse>() {

            @Override
            public void onStart(MyPayParams requestParams) {
                callback.onStart(requestParams);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    public final void requestVipPayList(final MainThreadCallback<UserInfoParams, VipPayListResponse> callback) {
        if (UserInfoManager.getUserInfo() == null) {
            AppException error = ErrorCodes.userNotLoggedIn;
            callback.onFailed(error.getCode(), error.getDescription());
            return;
        }

        UserInfoParams params = new UserInfoParams();
        params.setUserId(UserInfoManager.getUserInfo().getUserId());
        params.setCurPageIndex(pageIndex);

        vipPayListHelper.request("https://api.vipservice.example:8080/qdy_api/query_vip_pay_list", params, new TaskCallback<UserInfoParams, VipPayListResponse>() {

            @Override
            public void onStart(UserInfoParams requestParams) {
                callback.onStart(requestParams);
            }

            @Override
            public void onSuccess(VipPayListResponse response) {
                // The counter moves before the caller is told, so a load started from inside
                // onSuccess already asks for the next page.
                ++pageIndex;
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }
}
