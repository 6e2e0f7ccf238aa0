/*
 * Configures the request helper that fetches one payment record, which QueryPayResultHelperImpl
 * sends repeatedly. The reply is mapped to PayDetailResponse, whose data holds a single PayInfo.
 */
package com.ixrovan.qdy.business.http.paydetail;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

public class PayDetailHttpHelpImpl extends BaseHttpHelper<MyPayParams, PayDetailResponse> {

    private static final String TAG = "PayDetailHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override public PayDetailResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, PayDetailResponse.class);
    }

    @Override public void setChildParams(SignatureHelper signatureHelper, MyPayParams params) {
        signatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        // Passed through unconverted, so a null pay id reaches setParam as null.
        signatureHelper.setParam("payId", params.getPayId());
        signatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }
}
