/*
 * Reports one play of a work. setChildParams copies the user, the work and the page index from the
 * shared work params into the signature helper. parseResult reads the reply as the bare envelope,
 * so only its result code and message matter.
 */
package com.ixrovan.qdy.business.http.works;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * Counts one play of a work.
 */
public class AddWorksPlayTimesHttpHelpImpl extends BaseHttpHelper<QueryWorksTtsContentParams, BaseResponse> {

    private static final String TAG = "AddWorksPlayTimesHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public BaseResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BaseResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, QueryWorksTtsContentParams params) {
        // Numbers go out as decimal text, so an id that was never set is sent as "0".
        helper.setParam("userId", String.valueOf(params.getUserId()));
        helper.setParam("worksId", params.getWorksId());
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }
}
