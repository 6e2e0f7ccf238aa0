/*
 * Sends the cancellation request for a user and reads back only the common BaseResponse fields. It
 * reuses UserInfoParams, so it puts the same userId and curPageIndex pair as the user-info request
 * into the signed parameters.
 */
package com.ixrovan.qdy.business.http.usercancellation;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

public class UserCancellationHttpHelperImpl extends BaseHttpHelper<UserInfoParams, BaseResponse> {
    private static final String TAG = "UserCancellationHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper helper, UserInfoParams params) {
        // Both numbers become decimal strings, so userId 42 is sent as "42" and an unset page
        // index as "0".
        helper.setParam("userId", String.valueOf(params.getUserId()));
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public BaseResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BaseResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
