/*
 * Plugs the app-token request into BaseHttpHelper. It adds no request parameters of its own and
 * turns the raw response text into an AppTokenResponse through the shared JSON mapper.
 */
package com.ixrovan.qdy.business.http.apptoken;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;

/**
 * description：获取App的请求token的http请求实现类
 */
public class AppTokenHttpHelperImpl extends BaseHttpHelper<BaseParams, AppTokenResponse> {

    private static final String TAG = "AppTokenHttpHelperImpl";

    /**
     * Adds nothing to the signature builder, so only what BaseHttpHelper itself sets is sent.
     */
    @Override
    public void setChildParams(SignatureHelper builder, BaseParams params) {

    }

    @Override
    public AppTokenResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, AppTokenResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
