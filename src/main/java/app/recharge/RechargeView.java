/*
 * The screen contract RechargePresenter updates: separate loading and failure states for loading
 * cards and for paying, plus the card list and pay-success results.
 */
package app.recharge;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderResponse;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListResponse;

public interface RechargeView {

    void showLoading3();

    void onLoadFailed(String code, String msg);

    void showPayLoading();

    void onPaySuccess(CreatePayOrderResponse response);

    void onPayFailed(String code, String msg);

    void showCardList(RechargeCardListResponse response);

    BaseActivity getActivity();
}
