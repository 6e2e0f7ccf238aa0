/*
 * Configures a request helper for order deletion. It sends the page index, user id and order id as
 * signed parameters, and it reads the reply as a plain BaseResponse with no payload.
 */
package com.ixrovan.qdy.business.http.order;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;

public class DeleteOrderHttpHelpImpl extends BaseHttpHelper<MyOrderParams, BaseResponse> {

    private static final String TAG = "DeleteOrderHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override public BaseResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BaseResponse.class);
    }

    @Override public void setChildParams(SignatureHelper signatureHelper, MyOrderParams params) {
        signatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        signatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        // The order id is passed through as it is, while the two numeric values are turned into
        // decimal text first.
        signatureHelper.setParam("orderId", params.getOrderId());
    }
}
