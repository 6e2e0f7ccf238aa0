/*
 * Configures the request helper that fetches a page of a user's payment records. It signs just the
 * user id and page index from UserInfoParams and maps the reply to PayListResponse.
 */
package com.ixrovan.qdy.business.http.paydetail;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

public class PayListHttpHelpImpl extends BaseHttpHelper<UserInfoParams, PayListResponse> {

    private static final String TAG = "PayListHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override public PayListResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, PayListResponse.class);
    }

    @Override public void setChildParams(SignatureHelper signatureHelper, UserInfoParams params) {
        signatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        // Both values are signed as decimal strings, so user 42 on page 2 is sent as "42" and "2".
        signatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }
}
