/*
 * Sends a user id together with an ad-view count, and parses the reply into a plain BaseResponse
 * that has no payload type of its own.
 */
package com.ixrovan.qdy.business.http.ad;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;

public class AddUserSeeAdTimesHttpHelperImpl extends BaseHttpHelper<AddUserSeeAdTimesParams, BaseResponse> {

    private static final String TAG = "AddUserSeeAdTimesHttpHelperImpl";

    @Override
    public BaseResponse parseResult(String json) {
        return AppUtils.getJsonMapper().fromJson(json, BaseResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, AddUserSeeAdTimesParams params) {
        // Both numbers go in as decimal text through String.valueOf, so a user id of 42 with 3
        // views is sent as "42" and "3".
        helper.setParam("userId", String.valueOf(params.getUserId()));
        helper.setParam("seeAdTimes", String.valueOf(params.getSeeAdTimes()));
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
