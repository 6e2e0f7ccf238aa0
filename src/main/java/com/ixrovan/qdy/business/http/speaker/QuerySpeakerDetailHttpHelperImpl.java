/*
 * Query for one speaker's details. setChildParams copies the page index and speaker id from
 * SpeakerDeleteParams into the SignatureHelper, and parseResult reads the reply into a
 * SpeakerResponse that holds a single SpeakerInfo.
 */
package com.ixrovan.qdy.business.http.speaker;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

public class QuerySpeakerDetailHttpHelperImpl extends BaseHttpHelper<SpeakerDeleteParams, SpeakerResponse> {
    private static final String TAG = "QuerySpeakerDetailHttpHelperImpl";
    @Override
    public SpeakerResponse parseResult(String result) {
        return AppUtils.getInstance().fromJson(result, SpeakerResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, SpeakerDeleteParams params) {
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        // The id is passed as it stands, so a speaker id that was never set reaches the helper as
        // null.
        helper.setParam("speakerId", params.getSpeakerId());
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
