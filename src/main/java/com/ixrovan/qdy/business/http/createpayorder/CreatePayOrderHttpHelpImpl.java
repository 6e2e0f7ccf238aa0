/*
 * Builds the signed request for creating a product pay order and reads the server reply into a
 * CreatePayOrderResponse. Its BaseHttpHelper overrides copy four order fields from
 * CreatePayOrderParams into the SignatureHelper, and parse the returned JSON through AppUtils.
 */
package com.ixrovan.qdy.business.http.createpayorder;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

/**
 * 生成商品支付订单
 */
public class CreatePayOrderHttpHelpImpl extends BaseHttpHelper<CreatePayOrderParams, CreatePayOrderResponse> {

    private static final String TAG = "CreatePayOrderHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public CreatePayOrderResponse parseResult(String data) {
        return AppUtils.getInstance().fromJson(data, CreatePayOrderResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, CreatePayOrderParams params) {
        // Numeric fields become strings through String.valueOf, so a page index or user id that
        // was never set is sent as "0".
        helper.addParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        helper.addParam("userId", String.valueOf(params.getUserId()));
        helper.addParam("cardId", params.getCardId());
        helper.addParam("payWay", params.getPayWay());
    }
}
