/*
 * Configures a request helper that signs the user id, page index and pay id from MyPayParams, and
 * reads the reply as a BaseResponse without payload.
 */
package com.ixrovan.qdy.business.http.paydetail;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;

public class DeletePayHttpHelpImpl extends BaseHttpHelper<MyPayParams, BaseResponse> {

    private static final String TAG = "DeletePayHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override public BaseResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BaseResponse.class);
    }

    @Override public void setChildParams(SignatureHelper signatureHelper, MyPayParams params) {
        signatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        signatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        // Calling String.valueOf on the pay id, already a String, turns a null id into the text
        // "null" rather than passing null. This differs from PayDetailHttpHelpImpl.
        signatureHelper.setParam("payId", String.valueOf(params.getPayId()));
    }
}
