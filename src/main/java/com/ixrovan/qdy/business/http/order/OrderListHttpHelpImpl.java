/*
 * Configures the request helper that fetches a page of a user's orders. It takes UserInfoParams
 * rather than MyOrderParams, signs only the user id and page index, and maps the reply to
 * OrderListResponse.
 */
package com.ixrovan.qdy.business.http.order;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

public class OrderListHttpHelpImpl extends BaseHttpHelper<UserInfoParams, OrderListResponse> {

    private static final String TAG = "OrderListHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override public OrderListResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, OrderListResponse.class);
    }

    @Override public void setChildParams(SignatureHelper signatureHelper, UserInfoParams params) {
        signatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        // Both values are numbers written as decimal text, so page 2 is sent as "2".
        signatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }
}
