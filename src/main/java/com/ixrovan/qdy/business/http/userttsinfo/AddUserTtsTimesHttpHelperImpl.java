/*
 * Sends a request that passes userId and ttsTimes from AddUserTtsTimesParams to the signature
 * helper, and reads back only the common BaseResponse fields.
 */
package com.ixrovan.qdy.business.http.userttsinfo;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;

public class AddUserTtsTimesHttpHelperImpl extends BaseHttpHelper<AddUserTtsTimesParams, BaseResponse> {
    private static final String TAG = "AddUserTtsTimesHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper helper, AddUserTtsTimesParams params) {
        // Both values go in as decimal strings: a ttsTimes of 3 is sent as "3", and an unset one
        // as "0".
        helper.setParam("userId", String.valueOf(params.getUserId()));
        helper.setParam("ttsTimes", String.valueOf(params.getTtsTimes()));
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
