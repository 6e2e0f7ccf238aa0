/*
 * Connects a RechargeView to RechargeDataImpl for loading cards and paying with either method.
 * Each method wraps the view's loading, success and failure methods in a TaskCallback inside a
 * MainThreadCallback bound to the view's activity. The pay methods first read the stored user from
 * UserInfoManager and pass its id to the data layer. They do nothing when no user is stored.
 * cancel forwards to the single data object made in the constructor.
 */
package app.recharge;

import http.MainThreadCallback;
import http.TaskCallback;

import common.cancel.CancelTask;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListInfo;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListResponse;

public class RechargePresenter implements CancelTask {

    public RechargeDataImpl data;

    public RechargePresenter() {
        data = new RechargeDataImpl();
    }

    public void loadRechargeCards(final RechargeView view) {

        // The whole response goes to showCardList; picking the card list out of it is left to the
        // view.
        data.queryRechargeCardList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<BasePageParams, RechargeCardListResponse>() {
            @Override
            public void onStart(BasePageParams params) {
                view.showLoading3();
            }

            @Override
            public void onSuccess(RechargeCardListResponse result) {
                view.showCardList(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                view.onLoadFailed(code, msg);
            }
        }));
    }

    public void rechargeByWx(RechargeCardListInfo info, final RechargeView view) {

        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no stored user the method returns silently: the view gets neither showPayLoading
        // nor onPayFailed.
        if (userInfo == null) {
            return;
        }

        // The user id is read at call time, so a login finished after the screen opened is picked
        // up here.
        data.createWxPayOrder(view.getActivity(), userInfo.getUserId(), info, new MainThreadCallback<>(view.getActivity(), new TaskCallback<CreatePayOrderParams, CreatePayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams params) {
                view.showPayLoading();
            }

            @Override
            public void onSuccess(CreatePayOrderResponse result) {
                view.onPaySuccess(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                view.onPayFailed(code, msg);
            }
        }));
    }

    public void rechargeByAlipay(RechargeCardListInfo info, final RechargeView view) {

        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }

        // Same flow as rechargeByWx; only the data method and the pay way it reports differ.
        data.createAliPayOrder(view.getActivity(), userInfo.getUserId(), info, new MainThreadCallback<>(view.getActivity(), new TaskCallback<CreatePayOrderParams, CreatePayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams params) {
                view.showPayLoading();
            }

            @Override
            public void onSuccess(CreatePayOrderResponse result) {
                view.onPaySuccess(result);
            }

            @Override
            public void onFailed(String code, String msg) {
                view.onPayFailed(code, msg);
            }
        }));
    }

    @Override
    public void cancel() {
        // Cancels only what RechargeDataImpl.cancel covers, which is the card-list request.
        data.cancel();
    }
}
