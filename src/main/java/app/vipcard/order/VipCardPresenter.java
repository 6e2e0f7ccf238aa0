/*
 * Turns view actions into VipCardOrderModel calls and routes each request's start, success and
 * failure back to VipCardView methods. Each call wraps its handler in a MainThreadCallback bound
 * to the view's activity before handing it to the model. The purchase methods look up the current
 * user first and quietly do nothing when nobody is logged in. cancel passes straight through to
 * the model.
 */
package app.vipcard.order;

import common.cancel.CancelTask;

import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListInfo;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListResponse;

/**
 * Presenter for VIP card business logic
 */
public class VipCardPresenter implements CancelTask {

    /**
     * Created in the constructor and shared by every request from this presenter; cancel() goes
     * through it.
     */
    public VipCardOrderModel orderModel;

    public VipCardPresenter() {
        orderModel = new VipCardOrderModel();
    }


    // 使用支付宝购买VIP
    public void purchaseWithAliPay(final VipCardListInfo vipCardListInfo, final VipCardView view) {

        // With no logged-in user the method returns before any callback is built, so the view gets
        // no loading state, result or error.
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }

        // The user id comes from the session lookup above, not from the card. The view's activity
        // serves both as the payment activity and as the owner of the callback.
        orderModel.createAliPayOrder(view.getActivity(), userInfo.getUserId(), vipCardListInfo,
                new MainThreadCallback<>(view.getActivity(), new TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse>() {

                    @Override
                    public void onStart(CreatePayOrderParams requestParams) {
                        // Both purchase paths drive the same loading, result and toast methods, so
                        // these calls alone don't tell the view which way was used.
                        view.showLoading11();
                    }

                    @Override
                    public void onSuccess(CreateVipPayOrderResponse response) {
                        view.onCreateOrderResult(response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        view.showToast(errorCode, errorMsg);
                    }
                }));
    }

    public void loadVipCardList(final VipCardView view) {
        // Unlike the purchase methods, this needs no logged-in user. Its errors go to showAlert
        // rather than showToast.
        orderModel.queryVipCardList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<BasePageParams, VipCardListResponse>() {

            @Override
            public void onStart(BasePageParams requestParams) {
                view.showListLoading();
            }

            @Override
            public void onSuccess(VipCardListResponse response) {
                view.onCardListLoaded(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showAlert(errorCode, errorMsg);
            }
        }));
    }

    /**
     * Same flow as purchaseWithAliPay, sent to createWechatPayOrder instead.
     */
    public void purchaseWithWechatPay(final VipCardListInfo vipCardListInfo, final VipCardView view) {

        final UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }

        orderModel.createWechatPayOrder(view.getActivity(), userInfo.getUserId(), vipCardListInfo,
                new MainThreadCallback<>(view.getActivity(), new TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse>() {

                    @Override
                    public void onStart(CreatePayOrderParams requestParams) {
                        view.showLoading11();
                    }

                    @Override
                    public void onSuccess(CreateVipPayOrderResponse response) {
                        view.onCreateOrderResult(response);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        view.showToast(errorCode, errorMsg);
                    }
                }));
    }

    @Override
    public void cancel() {
        orderModel.cancel();
    }
}
