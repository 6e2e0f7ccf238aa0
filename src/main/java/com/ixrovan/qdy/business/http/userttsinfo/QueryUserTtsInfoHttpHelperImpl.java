/*
 * Queries a user's TTS information. Only userId is added to the signed parameters, and the reply
 * is mapped into a UserTtsInfoResponse whose data holds a single UserTtsInfo.
 */
package com.ixrovan.qdy.business.http.userttsinfo;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

public class QueryUserTtsInfoHttpHelperImpl extends BaseHttpHelper<UserTtsInfoParams, UserTtsInfoResponse> {
    private static final String TAG = "QueryUserTtsInfoHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper helper, UserTtsInfoParams params) {
        // A user id left unset is sent as "0".
        helper.setParam("userId", String.valueOf(params.getUserId()));
    }

    @Override
    public UserTtsInfoResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, UserTtsInfoResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
