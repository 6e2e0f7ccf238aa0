/*
 * Single-speaker reply parsed by QuerySpeakerDetailHttpHelperImpl: the BaseResponse fields plus
 * the "data" object as one SpeakerInfo, or null if absent.
 */
package com.ixrovan.qdy.business.http.speaker;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class SpeakerResponse extends BaseResponse {
    @SerializedName("data")
    private SpeakerInfo mSpeakerInfo;

    public SpeakerInfo getSpeakerInfo() {
        return mSpeakerInfo;
    }

    public void setSpeakerInfo(SpeakerInfo speakerInfo) {
        mSpeakerInfo = speakerInfo;
    }
}
