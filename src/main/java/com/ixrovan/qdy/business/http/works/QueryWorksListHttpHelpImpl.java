/*
 * Fetches one page of the user's own works. The user params give the user id and page index. The
 * reply is parsed into TabDetailListResponse, so callers handle it like a tab's detail list.
 */
package com.ixrovan.qdy.business.http.works;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailListResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

/**
 * Lists the user's own works, in the home list's item shape.
 */
public class QueryWorksListHttpHelpImpl extends BaseHttpHelper<UserInfoParams, TabDetailListResponse> {

    private static final String TAG = "QueryWorksListHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public TabDetailListResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, TabDetailListResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, UserInfoParams params) {
        helper.setParam("userId", String.valueOf(params.getUserId()));
        // No work id is sent: the page index alone picks which slice of the list comes back.
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }
}
