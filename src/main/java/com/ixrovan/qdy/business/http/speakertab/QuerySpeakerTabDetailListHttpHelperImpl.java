/*
 * Builds the request for one page of a speaker tab's entries and turns the reply into a
 * SpeakerListResponse. setChildParams copies the tab id and page index into the signature helper,
 * and parseResult decodes the raw JSON with the app's shared mapper.
 */
package com.ixrovan.qdy.business.http.speakertab;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.speaker.SpeakerListResponse;

/**
 * 声优分类明细列表获取
 */
public class QuerySpeakerTabDetailListHttpHelperImpl extends
        BaseHttpHelper<SpeakerTabDetailListParams, SpeakerListResponse> {
    private static final String TAG = "QuerySpeakerTabDetailListHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper signatureHelper,
            SpeakerTabDetailListParams t) {
        // Both values go in as strings, so the page index is first converted with String.valueOf.
        signatureHelper.setParam("speakerTabId", t.getSpeakerTabId());
        signatureHelper.setParam("curPageIndex",
                String.valueOf(t.getCurPageIndex()));
    }

    @Override
    public SpeakerListResponse parseResult(String response) {
        return AppUtils.getJsonMapper()
                .fromJson(response, SpeakerListResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }


}
