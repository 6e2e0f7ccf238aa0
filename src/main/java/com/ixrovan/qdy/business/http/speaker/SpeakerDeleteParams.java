/*
 * Request parameters holding a page index and a speaker id, on top of whatever BaseParams holds.
 * The SerializedName keys match the names QuerySpeakerDetailHttpHelperImpl gives the signature
 * helper.
 */
package com.ixrovan.qdy.business.http.speaker;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

public class SpeakerDeleteParams extends BaseParams {
    /**
     * Stays 0 unless setCurPageIndex is called.
     */
    @SerializedName("curPageIndex")
    private int         mCurPageIndex;
    @SerializedName("speakerId")
    private String      mSpeakerId;

    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    public String getSpeakerId() {
        return mSpeakerId;
    }

    public void setCurPageIndex(int curPageIndex) {
        mCurPageIndex = curPageIndex;
    }

    public void setSpeakerId(String speakerId) {
        mSpeakerId = speakerId;
    }
}
