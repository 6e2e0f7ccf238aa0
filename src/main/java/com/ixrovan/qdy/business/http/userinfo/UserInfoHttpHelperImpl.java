/*
 * Fetches a user's information and parses the reply as a LoginResponse, the same type the login
 * call returns. setChildParams adds userId and curPageIndex from UserInfoParams to the signature
 * helper.
 */
package com.ixrovan.qdy.business.http.userinfo;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.login.LoginResponse;

public class UserInfoHttpHelperImpl extends BaseHttpHelper<UserInfoParams, LoginResponse> {
    private static final String TAG = "UserInfoHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper helper, UserInfoParams params) {
        // setParam takes strings, so the long id and the int page are converted with
        // String.valueOf.
        helper.setParam("userId", String.valueOf(params.getUserId()));
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public LoginResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, LoginResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
