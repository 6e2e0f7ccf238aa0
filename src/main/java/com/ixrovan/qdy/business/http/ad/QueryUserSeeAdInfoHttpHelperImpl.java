/*
 * Sends only the user id and parses the reply into a UserSeeAdInfoResponse that carries the user's
 * ad-view counters.
 */
package com.ixrovan.qdy.business.http.ad;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.userttsinfo.UserTtsInfoParams;

public class QueryUserSeeAdInfoHttpHelperImpl extends BaseHttpHelper<UserTtsInfoParams, UserSeeAdInfoResponse> {

    private static final String TAG = "QueryUserSeeAdInfoHttpHelperImpl";

    @Override
    public UserSeeAdInfoResponse parseResult(String json) {
        return AppUtils.getJsonMapper().fromJson(json, UserSeeAdInfoResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, UserTtsInfoParams params) {
        // The id goes as decimal text; the base UserTtsInfoParams type is enough because no other
        // field is sent.
        helper.setParam("userId", String.valueOf(params.getUserId()));
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
