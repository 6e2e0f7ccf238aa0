/*
 * Implements the BaseHttpHelper hooks for logging in by user number and password: it signs every
 * field of a UserLoginParams and parses the reply into the shared LoginResponse.
 */
package com.ixrovan.qdy.business.http.loginuser;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.login.LoginResponse;

public class UserLoginHttpHelperImpl extends BaseHttpHelper<UserLoginParams, LoginResponse> {

    private static final String TAG = "UserLoginHttpHelperImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public LoginResponse parseResult(String response) {
        return AppUtils.getJsonMapper().fromJson(response, LoginResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper signatureHelper, UserLoginParams params) {
        signatureHelper.setParam("userCode", params.getUserCode());
        signatureHelper.setParam("userImgUri", params.getUserImgUri());
        signatureHelper.setParam("userName", params.getUserName());
        signatureHelper.setParam("provinceName", params.getProvinceName());
        signatureHelper.setParam("cityName", params.getCityName());
        // After the five inherited profile fields come the three that UserLoginParams adds: the
        // user number, the login password and the text entered for the image code.
        signatureHelper.setParam("userNumber", params.getUserNumber());
        signatureHelper.setParam("loginPassword", params.getLoginPassword());
        signatureHelper.setParam("imgCodeText", params.getImgCodeText());
    }

}
