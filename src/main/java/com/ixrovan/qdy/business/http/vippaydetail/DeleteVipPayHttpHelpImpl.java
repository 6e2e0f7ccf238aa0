/*
 * Sends a request to delete one stored member payment record. setChildParams puts the user id,
 * page index and payment id into the signed parameters, and parseResult reads the reply as a plain
 * BaseResponse, with no payload type of its own.
 */
package com.ixrovan.qdy.business.http.vippaydetail;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.paydetail.MyPayParams;

/**
 * 删除会员支付历史
 */
public class DeleteVipPayHttpHelpImpl extends BaseHttpHelper<MyPayParams, BaseResponse> {

    private static final String TAG = DeleteVipPayHttpHelpImpl.class.getSimpleName();

    @Override
    public BaseResponse parseResult(String response) {
        // Parsed as the base type only, so Gson skips any extra data object in the reply.
        return AppUtils.getJsonMapper().fromJson(response, BaseResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper mSignatureHelper, MyPayParams params) {
        // Each value is turned into a string for the signature helper; payId also goes through
        // String.valueOf here, unlike in the detail helper.
        mSignatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        mSignatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        mSignatureHelper.setParam("payId", String.valueOf(params.getPayId()));
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
