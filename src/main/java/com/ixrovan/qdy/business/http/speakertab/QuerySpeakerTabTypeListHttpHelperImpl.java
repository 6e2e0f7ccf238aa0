/*
 * Requests the list of speaker tabs, which takes no parameters of its own, and maps the reply JSON
 * into a SpeakerTabTypeListResponse whose data entries are SpeakerDetailInfo objects.
 */
package com.ixrovan.qdy.business.http.speakertab;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;

/**
 * 声优分类列表获取
 *
 */
public class QuerySpeakerTabTypeListHttpHelperImpl extends
    BaseHttpHelper<BaseParams, SpeakerTabTypeListResponse> {
    private static final String TAG = "QuerySpeakerTabTypeListHttpHelperImpl";

    /**
     * Adds nothing to signatureHelper, and t is ignored.
     */
    @Override
    public void setChildParams(SignatureHelper signatureHelper, BaseParams t) {
        // 无额外参数
    }

    @Override
    public SpeakerTabTypeListResponse parseResult(String response) {
        return AppUtils.getJsonMapper()
            .fromJson(response, SpeakerTabTypeListResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }


}
