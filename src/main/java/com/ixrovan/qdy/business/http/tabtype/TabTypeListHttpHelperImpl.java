/*
 * Requests the tab list. setChildParams adds nothing to the signed parameter set, and parseResult
 * uses the shared JSON mapper to map the reply text into a TabTypeListResponse whose data list
 * holds TabTypeInfo entries.
 */
package com.ixrovan.qdy.business.http.tabtype;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;

public class TabTypeListHttpHelperImpl extends BaseHttpHelper<BaseParams, TabTypeListResponse> {
    private static final String TAG = "TabTypeListHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper helper, BaseParams params) {
    }

    @Override
    public TabTypeListResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, TabTypeListResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
