/*
 * Builds VIP purchase orders through the Alipay and WeChat pay helpers and fetches the VIP card
 * list. Each helper's start, success and failure is relayed to an optional caller callback. The
 * two purchase methods share one shape: they copy the chosen card into a PayVipEvent and start the
 * payment. On either outcome they record the result, report the event through DataStatManager, and
 * only then notify the caller. The card-list query always asks for the first page. All three
 * helpers are created in the constructor and kept for the life of the model.
 */
package app.vipcard.order;

import android.app.Activity;

import app.datastat.DataStatManager;
import app.datastat.event.PayVipEvent;
import app.pay.AliPayManager;
import app.pay.WxPayManager;

import common.cancel.Cancelable;

import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BasePageParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderResponse;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListHttpHelperImpl;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListInfo;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListResponse;

/**
 * VipCard Data Model
 */
public class VipCardOrderModel implements Cancelable {

    public AliPayManager aliPayOrderHelper;
    public WxPayManager wechatPayOrderHelper;
    /**
     * Card-list helper, and the one object cancel() forwards to.
     */
    public VipCardListHttpHelperImpl vipCardListHelper;

    public VipCardOrderModel() {
        vipCardListHelper = new VipCardListHttpHelperImpl();
        aliPayOrderHelper = new AliPayManager();
        wechatPayOrderHelper=new WxPayManager();

    }


    // 购买VIP
    public void createAliPayOrder(Activity activity, long userId, VipCardListInfo vipCardListInfo,
                                  final MainThreadCallback<CreatePayOrderParams, CreateVipPayOrderResponse> callback) {

        // The event is filled from the card before the request starts, so both outcome handlers
        // below report the same card fields. vipCardListInfo must be non-null because it is read
        // here first.
        final PayVipEvent event = new PayVipEvent();
        event.setCardId(vipCardListInfo.getCardId());
        event.setCardDuration(vipCardListInfo.getCardDuration());
        event.setCardDiscountDesc(vipCardListInfo.getCardDiscountDesc());
        event.setCardDiscountPrice(vipCardListInfo.getCardDiscountPrice());
        event.setCardOriPrice(vipCardListInfo.getCardOriPrice());
        event.setCardName(vipCardListInfo.getCardName());
        // Pay way "0" marks this Alipay path and createWechatPayOrder uses "1". VipPayItemBinder
        // maps these same two strings to the Alipay and WeChat icons.
        event.setPayWay("0");
        aliPayOrderHelper.payVip(activity, userId, vipCardListInfo, new TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse>() {

            @Override
            public void onStart(CreatePayOrderParams requestParams) {
                if (callback != null) {
                    callback.onStart(requestParams);
                }
            }

            @Override
            public void onSuccess(CreateVipPayOrderResponse response) {
                // The pay id exists only once the order is created, so it is set here and not
                // upfront. The response must carry order info, because it is read before the
                // caller is told. Pay result "0" marks success; the failure handler uses "1".
                event.setPayId(response.getCreateVipPayOrderInfo().getPayId());
                event.setPayResult("0");
                // Analytics are recorded before the caller's callback, so the event is sent even
                // when callback is null.
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // On failure the pay id is left unset, so the reported event carries only the card
                // fields, the pay way and result "1".
                event.setPayResult("1");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }


    // 查询会员卡列表
    public void queryVipCardList(final MainThreadCallback<BasePageParams, VipCardListResponse> callback) {

        BasePageParams params = new BasePageParams();
        // Only page 1 is requested; this model keeps no page counter for cards.
        params.setCurPageIndex(1);

        vipCardListHelper.request("https://api.vipservice.example:8080/qdy_api/query_vip_card_list", params,
                new TaskCallback<BasePageParams, VipCardListResponse>() {

                    @Override
                    public void onStart(BasePageParams basePageParams) {
                        if (callback != null) {
                            callback.onStart(basePageParams);
                        }
                    }

                    @Override
                    public void onSuccess(VipCardListResponse response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
    }

    // 微信购买VIP
    public void createWechatPayOrder(Activity activity, long userId, VipCardListInfo vipCardListInfo,
                                     final MainThreadCallback<CreatePayOrderParams, CreateVipPayOrderResponse> callback) {

        // Mirrors createAliPayOrder field for field, and only the pay way and the helper call
        // differ. Any change to the tracked fields must therefore be made in both methods.
        final PayVipEvent event = new PayVipEvent();
        event.setCardId(vipCardListInfo.getCardId());
        event.setCardDuration(vipCardListInfo.getCardDuration());
        event.setCardDiscountDesc(vipCardListInfo.getCardDiscountDesc());
        event.setCardDiscountPrice(vipCardListInfo.getCardDiscountPrice());
        event.setCardOriPrice(vipCardListInfo.getCardOriPrice());
        event.setCardName(vipCardListInfo.getCardName());
        event.setPayWay("1");
        wechatPayOrderHelper.payVipByWx(activity, userId, vipCardListInfo, new TaskCallback<CreatePayOrderParams, CreateVipPayOrderResponse>() {

            @Override
            public void onStart(CreatePayOrderParams requestParams) {
                if (callback != null) {
                    callback.onStart(requestParams);
                }
            }

            @Override
            public void onSuccess(CreateVipPayOrderResponse response) {
                // Same success bookkeeping as the Alipay path: set the pay id, set result "0",
                // send the stat event, then call the caller.
                event.setPayId(response.getCreateVipPayOrderInfo().getPayId());
                event.setPayResult("0");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                event.setPayResult("1");
                DataStatManager.getInstance().eventObject(event.getEventId(), event.toMap());

                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Stops an outstanding card-list request through its helper.
        vipCardListHelper.cancel();
    }
}
