/*
 * Implements the BaseHttpHelper hooks for registration: it signs every field of a
 * UserRegisterParams, inherited ones included, and parses the reply into the same LoginResponse
 * the login calls use, so the reply's data maps onto a UserInfo.
 */
package com.ixrovan.qdy.business.http.loginuser;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.login.LoginResponse;

public class UserRegisterHttpHelperImpl extends BaseHttpHelper<UserRegisterParams, LoginResponse> {

    private static final String TAG = "UserRegisterHttpHelperImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public LoginResponse parseResult(String response) {
        return AppUtils.getJsonMapper().fromJson(response, LoginResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper signatureHelper, UserRegisterParams params) {
        signatureHelper.setParam("userCode", params.getUserCode());
        signatureHelper.setParam("userImgUri", params.getUserImgUri());
        signatureHelper.setParam("userName", params.getUserName());
        signatureHelper.setParam("provinceName", params.getProvinceName());
        signatureHelper.setParam("cityName", params.getCityName());
        signatureHelper.setParam("userNumber", params.getUserNumber());
        signatureHelper.setParam("loginPassword", params.getLoginPassword());
        signatureHelper.setParam("imgCodeText", params.getImgCodeText());
        // The last four parameters are the ones UserRegisterParams adds, the nickname and three
        // question answers; the eight before them repeat UserLoginHttpHelperImpl's list in the
        // same order.
        signatureHelper.setParam("nickName", params.getNickName());
        signatureHelper.setParam("questionOneAnswer", params.getQuestionOneAnswer());
        signatureHelper.setParam("questionTwoAnswer", params.getQuestionTwoAnswer());
        signatureHelper.setParam("questionThreeAnswer", params.getQuestionThreeAnswer());
    }

}
