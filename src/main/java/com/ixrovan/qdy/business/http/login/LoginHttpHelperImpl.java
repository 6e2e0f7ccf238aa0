/*
 * Implements the BaseHttpHelper hooks for the plain login call: it signs the five profile fields
 * of a LoginParams and parses the reply into a LoginResponse whose data is a UserInfo.
 */
package com.ixrovan.qdy.business.http.login;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

public class LoginHttpHelperImpl extends BaseHttpHelper<LoginParams, LoginResponse> {

    private static final String TAG = "LoginHttpHelperImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public LoginResponse parseResult(String response) {
        return AppUtils.getJsonMapper().fromJson(response, LoginResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper signatureHelper, LoginParams params) {
        // These parameter names are written out separately from the @SerializedName keys in
        // LoginParams; they match now, but nothing ties the two together when one is renamed.
        signatureHelper.setParam("userCode", params.getUserCode());
        signatureHelper.setParam("userImgUri", params.getUserImgUri());
        signatureHelper.setParam("userName", params.getUserName());
        signatureHelper.setParam("provinceName", params.getProvinceName());
        signatureHelper.setParam("cityName", params.getCityName());
    }

}
