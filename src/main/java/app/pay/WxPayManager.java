/*
 * Starts a WeChat payment for a recharge card or a VIP card. A server call creates the order with
 * pay way "1", the returned order string is parsed as JSON into WxPayInfo, and
 * WxApiHelper.sendPayRequest sends the payment with the order's pay id. The caller's callback sees
 * onStart and order-creation failures only; once the request is handed to WeChat, nothing in this
 * class calls it again. The last argument to sendPayRequest tags the order kind, "0" for recharge
 * and "1" for VIP, and WxApiHelper keeps it in payWay.
 */
package app.pay;

import android.app.Activity;

import app.log.SdkLog;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.alipay.WxPayInfo;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderHttpHelpImpl;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderResponse;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderHttpHelpImpl;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderResponse;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListInfo;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListInfo;

import http.TaskCallback;

public class WxPayManager {

    public CreatePayOrderHttpHelpImpl rechargeOrderHelper = new CreatePayOrderHttpHelpImpl();
    public CreateVipPayOrderHttpHelpImpl vipOrderHelper = new CreateVipPayOrderHttpHelpImpl();

    /**
     * Uses the same order parameters as the Alipay recharge path except the pay way. The activity
     * is used only to reach its Application for the WeChat singleton.
     */
    public void payRechargeByWx(final Activity activity, final long userId, final RechargeCardListInfo cardInfo, final TaskCallback<CreatePayOrderParams, CreatePayOrderResponse> callback) {
        CreatePayOrderParams createPayOrderParams = new CreatePayOrderParams();
        createPayOrderParams.setCardId(cardInfo.getCardId());
        createPayOrderParams.setCurPageIndex(1);
        createPayOrderParams.setPayWay("1");//微信支付
        createPayOrderParams.setUserId(userId);
        rechargeOrderHelper.request("https://api.example:8080/app_api/create_pay_order", createPayOrderParams, new TaskCallback<CreatePayOrderParams, CreatePayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams param) {
                if (callback != null) {
                    callback.onStart(param);
                }
            }

            @Override
            public void onSuccess(CreatePayOrderResponse response) {
                // Here the order string is JSON holding the WeChat pay fields (app id, partner id,
                // prepay id, nonce, timestamp, sign), not a string passed straight to an SDK as on
                // the Alipay path.
                WxPayInfo payInfo = AppUtils.getJsonMapper().fromJson(response.getCreatePayOrderInfo().getOrderString(), WxPayInfo.class);
                SdkLog.debug("WxPayMoneyHelper", "wxPayMoney | wxPayInfo = " + AppUtils.getJsonMapper().toJson(payInfo));
                // Tag "0" marks a recharge order; sendPayRequest stores it in payWay and, on its
                // executor, stores the pay id in payId.
                WxApiHelper.getInstance(activity.getApplication()).sendPayRequest(payInfo, response.getCreatePayOrderInfo().getPayId(), "0");
            }

            @Override
            public void onFailed(String statusCode, String statusMsg) {
                if (callback != null) {
                    callback.onFailed(statusCode, statusMsg);
                }
            }
        });
    }

    /**
     * Mirrors payRechargeByWx for a VIP card, using the VIP order helper and endpoint.
     */
    public void payVipByWx(final Activity activity, final long userId, final VipCardListInfo cardInfo, final TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse> callback) {
        CreatePayOrderParams createPayOrderParams = new CreatePayOrderParams();
        createPayOrderParams.setCardId(cardInfo.getCardId());
        createPayOrderParams.setCurPageIndex(1);
        createPayOrderParams.setPayWay("1");
        createPayOrderParams.setUserId(userId);
        vipOrderHelper.request("https://api.example:8080/app_api/create_vip_pay_order", createPayOrderParams, new TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams param) {
                if (callback != null) {
                    callback.onStart(param);
                }
            }

            @Override
            public void onSuccess(CreateVipPayOrderResponse response) {
                WxPayInfo payInfo = AppUtils.getJsonMapper().fromJson(response.getCreateVipPayOrderInfo().getOrderString(), WxPayInfo.class);
                SdkLog.debug("WxPayMoneyHelper", "wxPayMoney | wxPayInfo = " + AppUtils.getJsonMapper().toJson(payInfo));
                // Tag "1" marks a VIP order for whatever later reads getPayWay.
                WxApiHelper.getInstance(activity.getApplication()).sendPayRequest(payInfo, response.getCreateVipPayOrderInfo().getPayId(), "1");
            }

            @Override
            public void onFailed(String statusCode, String statusMsg) {
                if (callback != null) {
                    callback.onFailed(statusCode, statusMsg);
                }
            }
        });
    }
}
