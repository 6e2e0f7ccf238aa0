/*
 * Asks for the ad configurations of one ad type, and parses the reply into a QueryAdConfigResponse
 * whose data is a list.
 */
package com.ixrovan.qdy.business.http.ad;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

public class QueryAdConfigHttpHelperImpl extends BaseHttpHelper<QueryAdConfigParams, QueryAdConfigResponse> {

    private static final String TAG = "QueryAdConfigHttpHelperImpl";

    @Override
    public QueryAdConfigResponse parseResult(String json) {
        return AppUtils.getJsonMapper().fromJson(json, QueryAdConfigResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, QueryAdConfigParams params) {
        // The ad type is passed through unchanged with no default, so an unset type reaches
        // setParam as null.
        helper.setParam("adType", params.getAdType());
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
