/*
 * Builds the signed request for creating a VIP pay order and parses the reply into a
 * CreateVipPayOrderResponse. It reuses CreatePayOrderParams and sends the same four keys as
 * CreatePayOrderHttpHelpImpl; the two differ here in their tag and in the response class they
 * parse into.
 */
package com.ixrovan.qdy.business.http.createvippayorder;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;

/**
 * 创建vip支付订单
 */
public class CreateVipPayOrderHttpHelpImpl extends BaseHttpHelper<CreatePayOrderParams, CreateVipPayOrderResponse> {

    private static final String TAG = "CreateVipPayOrderHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public CreateVipPayOrderResponse parseResult(String data) {
        // Parses into the VIP response type, whose data object uses deleteStatus and moneyStatus
        // keys rather than the pay-prefixed ones of the product order.
        return AppUtils.getInstance().fromJson(data, CreateVipPayOrderResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, CreatePayOrderParams params) {
        helper.addParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        helper.addParam("userId", String.valueOf(params.getUserId()));
        helper.addParam("cardId", params.getCardId());
        helper.addParam("payWay", params.getPayWay());
    }
}
