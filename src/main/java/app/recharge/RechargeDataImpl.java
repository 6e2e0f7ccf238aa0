/*
 * Fetches recharge cards and starts payments. queryRechargeCardList requests the first page
 * through RechargeCardListHttpHelperImpl. The two create-order methods copy the chosen card into a
 * PayEvent, start payment through WxPayManager or AliPayManager, and send the event to
 * DataStatManager with the outcome. Every result is passed on to the caller's MainThreadCallback
 * when it is non-null. cancel reaches only the card-list request.
 */
package app.recharge;

import android.app.Activity;

import app.datastat.DataStatManager;
import app.datastat.event.PayEvent;
import app.pay.AliPayManager;
import app.pay.WxPayManager;
import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderResponse;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListHttpHelperImpl;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListInfo;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListResponse;

public class RechargeDataImpl implements Cancelable {

    /**
     * The three helpers are created once in the constructor and reused for every call on this
     * instance.
     */
    public RechargeCardListHttpHelperImpl httpHelper;
    public WxPayManager wxPayHelper;
    public AliPayManager aliPayHelper;

    public RechargeDataImpl() {
        httpHelper = new RechargeCardListHttpHelperImpl();
        wxPayHelper = new WxPayManager();
        aliPayHelper = new AliPayManager();
    }

    public void queryRechargeCardList(final MainThreadCallback<BasePageParams, RechargeCardListResponse> callback) {
        BasePageParams params = new BasePageParams();
        // Only page 1 is requested; no later page is loaded here.
        params.setCurPageIndex(1);
        httpHelper.request("https://api.app-backend.example:8080/qdy_api/query_recharge_card_list", params, new TaskCallback<BasePageParams, RechargeCardListResponse>() {
            @Override
            public void onStart(BasePageParams params) {
                if (callback != null) {
                    callback.onStart(params);
                }
            }

            @Override
            public void onSuccess(RechargeCardListResponse result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    public void createWxPayOrder(final Activity activity, long userId, RechargeCardListInfo info, final MainThreadCallback<CreatePayOrderParams, CreatePayOrderResponse> callback) {

        // The event is built before the pay call from the card info, so the success and failure
        // reports carry the same card fields.
        final PayEvent event = new PayEvent();
        event.setCardId(info.getCardId());
        event.setCardCoinNumber(info.getCardCoinNumber());
        event.setCardDiscountDesc(info.getCardDiscountDesc());
        event.setCardDiscountPrice(info.getCardDiscountPrice());
        event.setCardOriPrice(info.getCardOriPrice());
        event.setCardName(info.getCardName());
        // The pay way is "1" on this path and "0" on the Alipay path.
        event.setPayWay("1");

        wxPayHelper.payRechargeByWx(activity, userId, info, new TaskCallback<CreatePayOrderParams, CreatePayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams params) {
                if (callback != null) {
                    callback.onStart(params);
                }
            }

            @Override
            public void onSuccess(CreatePayOrderResponse result) {

                // Only success adds a payId; result.getCreatePayOrderInfo() must be non-null here.
                event.setPayId(result.getCreatePayOrderInfo().getPayId());
                event.setPayResult("0");
                // The event is sent to DataStatManager before the caller is notified.
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String code, String msg) {

                // On failure the event has no payId and the result is "1", where success uses "0".
                event.setPayResult("1");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Same as createWxPayOrder, but it goes through aliPayHelper.payRecharge and tags the
     * event with pay way "0".
     */
    public void createAliPayOrder(final Activity activity, long userId, RechargeCardListInfo info, final MainThreadCallback<CreatePayOrderParams, CreatePayOrderResponse> callback) {

        // Copies the same card fields as createWxPayOrder, so reports from both paths line up
        // field by field.
        final PayEvent event = new PayEvent();
        event.setCardId(info.getCardId());
        event.setCardCoinNumber(info.getCardCoinNumber());
        event.setCardDiscountDesc(info.getCardDiscountDesc());
        event.setCardDiscountPrice(info.getCardDiscountPrice());
        event.setCardOriPrice(info.getCardOriPrice());
        event.setCardName(info.getCardName());
        event.setPayWay("0");

        aliPayHelper.payRecharge(activity, userId, info, new TaskCallback<CreatePayOrderParams, CreatePayOrderResponse>() {
            @Override
            public void onStart(CreatePayOrderParams params) {
                if (callback != null) {
                    callback.onStart(params);
                }
            }

            @Override
            public void onSuccess(CreatePayOrderResponse result) {

                event.setPayId(result.getCreatePayOrderInfo().getPayId());
                event.setPayResult("0");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String code, String msg) {

                event.setPayResult("1");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Only the card-list request is cancelled; pay calls already given to the pay managers are
        // not stopped here.
        httpHelper.cancel();
    }
}
