/*
 * Callback contract for the VIP card screen. It supplies the host activity, toasts, alerts and
 * loading displays, and receives the loaded card list and the result of order creation.
 */
package app.vipcard.order;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderResponse;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListResponse;

public interface VipCardView {

    BaseActivity getActivity();

    void showToast(String title, String message);

    void showAlert(String title, String message);

    /**
     * 显示等待
     */
    void showLoading11();

    /**
     * 显示加载会员卡列表的等待
     */
    void showListLoading();

    void onCreateOrderResult(CreateVipPayOrderResponse response);
    void onCardListLoaded(VipCardListResponse response);
}
