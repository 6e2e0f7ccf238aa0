/*
 * Fetches the speech content stored with one work. setChildParams sends the user, the work and the
 * page index. parseResult maps the reply onto QueryWorksTtsContentResponse, whose data holds
 * ttsContent as a raw JSON string for the caller to parse further.
 */
package com.ixrovan.qdy.business.http.works;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

/**
 * Fetches the TTS content (audio segments) a work was made from.
 */
public class QueryWorksTtsContentHttpHelpImpl extends BaseHttpHelper<QueryWorksTtsContentParams, QueryWorksTtsContentResponse> {

    private static final String TAG = "QueryWorksTtsContentHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public QueryWorksTtsContentResponse parseResult(String result) {
        // A reply without a data object leaves getData null, so check it before reading
        // ttsContent.
        return AppUtils.getJsonMapper().fromJson(result, QueryWorksTtsContentResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, QueryWorksTtsContentParams params) {
        helper.setParam("userId", String.valueOf(params.getUserId()));
        helper.setParam("worksId", params.getWorksId());
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }
}
