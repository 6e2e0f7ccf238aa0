/*
 * Configures a request helper that sends the page index, user id and order id from MyOrderParams,
 * with the same parameters and parsing as DeleteOrderHttpHelpImpl. Which server action it triggers
 * depends on the URL the caller passes to request.
 */
package com.ixrovan.qdy.business.http.order;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;

public class SetOrderAlreadyOutputHttpHelperImpl extends BaseHttpHelper<MyOrderParams, BaseResponse> {

    private static final String TAG = "SetOrderAlreadyOutputHttpHelperImpl";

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
        // The order id goes to setParam unconverted, so a null id is handed over as null.
        signatureHelper.setParam("orderId", params.getOrderId());
    }
}
