/*
 * Adds no parameters of its own, so only what BaseHttpHelper and BaseParams supply is sent. The
 * reply's data is read as a single string.
 */
package com.ixrovan.qdy.business.http.alipayauth;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;

public class AliPayAuthHttpHelperImpl extends BaseHttpHelper<BaseParams, AlipayAuthResponse> {

    private static final String TAG = "AliPayAuthHttpHelperImpl";

    @Override
    public AlipayAuthResponse parseResult(String json) {
        return AppUtils.getJsonMapper().fromJson(json, AlipayAuthResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, BaseParams params) {
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
