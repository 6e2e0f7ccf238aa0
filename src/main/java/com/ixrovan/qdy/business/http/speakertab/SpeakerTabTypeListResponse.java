/*
 * Reply to the speaker tab list request. The JSON array under the key data becomes a list of
 * SpeakerDetailInfo entries.
 */
package com.ixrovan.qdy.business.http.speakertab;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

/**
 * 声优分类列表获取响应
 *
 */
public class SpeakerTabTypeListResponse extends BaseResponse {

    @SerializedName("data")
    private List<SpeakerDetailInfo> mSpeakerDetailInfos;

    /**
     * Returns the held list itself, which is null if it was never set.
     */
    public List<SpeakerDetailInfo> getSpeakerDetailInfos() {
        return mSpeakerDetailInfos;
    }

    public void setSpeakerDetailInfos(List<SpeakerDetailInfo> speakerDetailInfos) {
        this.mSpeakerDetailInfos = speakerDetailInfos;
    }

}
