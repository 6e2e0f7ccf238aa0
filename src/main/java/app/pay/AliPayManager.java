/*
 * Pays for a recharge card or a VIP card through Alipay in three steps. First a server call
 * creates the order. Then the Alipay SDK's PayTask.payV2 runs the payment with the returned order
 * string. Only when the SDK reports status "9000" does a second server query confirm the payment
 * by pay id. The two public methods follow the same path and differ only in the order helper,
 * endpoint, response type and query helper they use. Each stage reports to the caller's optional
 * callback: onStart when the order request begins, onSuccess with the order response after
 * confirmation, and onFailed from whichever stage stopped.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import app.log.SdkLog;

import com.alipay.sdk.app.PayTask;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderHttpHelpImpl;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderResponse;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderHttpHelpImpl;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderResponse;
import com.ixrovan.qdy.business.http.paydetail.IQueryPayResultHelper;
import com.ixrovan.qdy.business.http.paydetail.QueryPayResultHelperImpl;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListInfo;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListInfo;
import com.ixrovan.qdy.business.http.vippaydetail.QueryVipPayResultHelperImpl;

import http.TaskCallback;

import java.util.Map;

public class AliPayManager {

    /**
     * Order-creation helpers, one per card kind: payRecharge uses rechargeOrderHelper and payVip
     * uses vipOrderHelper.
     */
    public CreatePayOrderHttpHelpImpl rechargeOrderHelper = new CreatePayOrderHttpHelpImpl();
    public CreateVipPayOrderHttpHelpImpl vipOrderHelper = new CreateVipPayOrderHttpHelpImpl();
    /**
     * Both query helpers are held as IQueryPayResultHelper, so either can be replaced by another
     * implementation. rechargeQueryHelper confirms recharge orders and vipQueryHelper confirms VIP
     * orders, each only after the SDK reports success.
     */
    public IQueryPayResultHelper rechargeQueryHelper = new QueryPayResultHelperImpl();
    public IQueryPayResultHelper vipQueryHelper = new QueryVipPayResultHelperImpl();

    /**
     * Builds the order request from the card id and user id, always with page index 1 and pay way
     * "0" (the WeChat manager sends "1" instead). It then chains order creation, Alipay payment
     * and server confirmation. The callback may be null, and every forward checks it first.
     */
    public void payRecharge(final Activity activity, final long userId, RechargeCardListInfo rechargeCardListInfo, final TaskCallback<CreatePayOrderParams, CreatePayOrderResponse> callback) {
        CreatePayOrderParams createPayOrderParams = new CreatePayOrderParams();
        createPayOrderParams.setCardId(rechargeCardListInfo.getCardId());
        createPayOrderParams.setCurPageIndex(1);
        createPayOrderParams.setPayWay("0");
        createPayOrderParams.setUserId(userId);
        rechargeOrderHelper.request("https://api.example:8080/app_api/create_pay_order", createPayOrderParams, new TaskCallback<CreatePayOrderParams, CreatePayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams param) {
                if (callback != null) {
                    callback.onStart(param);
                }
            }

            @Override
            public void onSuccess(final CreatePayOrderResponse response) {
                PayTask alipay = new PayTask(activity);
                // payV2 returns only after the Alipay screen is finished or left, handing back the
                // result map that AliPayResult splits into status and info; true asks the SDK to
                // show its loading indicator.
                Map<String, String> result = alipay.payV2(response.getCreatePayOrderInfo().getOrderString(), true);
                AliPayResult payResult = new AliPayResult(result);
                String resultInfo = payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                SdkLog.debug("AliPayMoneyHelper", "aliPayMoney | resultStatus = " + resultStatus + ", resultInfo  " + resultInfo);
                // A "9000" status alone does not reach the caller as success: the server is asked
                // to confirm the pay id first, and only its onSuccess forwards success.
                if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                    rechargeQueryHelper.query(userId, response.getCreatePayOrderInfo().getPayId(), new IQueryPayResultHelper.OnQueryPayResultCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            SdkLog.debug("AliPayMoneyHelper", "aliPayMoney | ali pay success.");
                            if (callback != null) {
                                // Hands back the order-creation response, because the confirmation
                                // callback carries no data of its own.
                                callback.onSuccess(response);
                            }
                        }

                        @Override
                        public void onFailed(String statusCode, String statusMsg) {
                            if (callback != null) {
                                callback.onFailed(statusCode, statusMsg);
                            }
                        }
                    });
                } else {//非支付成功的处理
                    SdkLog.debug("AliPayMoneyHelper", "aliPayMoney | ali pay failed.");
                    if (callback != null) {
                        // Reports the SDK's result info together with its status, for example
                        // after a cancelled payment; no server query runs on this branch.
                        callback.onFailed(payResult.getResultInfo(), resultStatus);
                    }
                }
            }

            @Override
            public void onFailed(String statusCode, String statusMsg) {
                if (callback != null) {
                    // Order creation failed, so neither the Alipay screen nor the confirmation
                    // query runs.
                    callback.onFailed(statusCode, statusMsg);
                }
            }
        });
    }

    /**
     * Same flow as payRecharge for a VIP card: it uses the VIP order helper and endpoint, reads
     * the order string and pay id from getCreateVipPayOrderInfo, and confirms through
     * vipQueryHelper.
     */
    public void payVip(final Activity activity, final long userId, VipCardListInfo vipCardListInfo, final TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse> callback) {
        CreatePayOrderParams createPayOrderParams = new CreatePayOrderParams();
        createPayOrderParams.setCardId(vipCardListInfo.getCardId());
        createPayOrderParams.setCurPageIndex(1);
        createPayOrderParams.setPayWay("0");
        createPayOrderParams.setUserId(userId);
        vipOrderHelper.request("https://api.example:8080/app_api/create_vip_pay_order", createPayOrderParams, new TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams param) {
                if (callback != null) {
                    callback.onStart(param);
                }
            }

            @Override
            public void onSuccess(final CreateVipPayOrderResponse response) {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(response.getCreateVipPayOrderInfo().getOrderString(), true);
                AliPayResult payResult = new AliPayResult(result);
                String resultInfo = payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                SdkLog.debug("AliPayMoneyHelper", "aliPayMoney | resultStatus = " + resultStatus + ", resultInfo  " + resultInfo);
                // Same rule as the recharge path: confirmation by vipQueryHelper runs only for
                // status "9000".
                if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                    vipQueryHelper.query(userId, response.getCreateVipPayOrderInfo().getPayId(), new IQueryPayResultHelper.OnQueryPayResultCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            SdkLog.debug("AliPayMoneyHelper", "aliPayMoney | ali pay success.");
                            if (callback != null) {
                                callback.onSuccess(response);
                            }
                        }

                        @Override
                        public void onFailed(String statusCode, String statusMsg) {
                            if (callback != null) {
                                callback.onFailed(statusCode, statusMsg);
                            }
                        }
                    });
                } else {//非支付成功的处理
                    SdkLog.debug("AliPayMoneyHelper", "aliPayMoney | ali pay failed.");
                    if (callback != null) {
                        callback.onFailed(payResult.getResultInfo(), resultStatus);
                    }
                }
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
