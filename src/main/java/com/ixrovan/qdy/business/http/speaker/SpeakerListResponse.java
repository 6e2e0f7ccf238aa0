/*
 * Response wrapper for a speaker list: the BaseResponse fields plus the "data" array read into
 * SpeakerInfo objects, or null when "data" is absent.
 */
package com.ixrovan.qdy.business.http.speaker;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

public class SpeakerListResponse extends BaseResponse {
    @SerializedName("data")
    private List<SpeakerInfo> mData;

    public List<SpeakerInfo> getData() {
        return mData;
    }

    public void setData(List<SpeakerInfo> mData) {
        this.mData = mData;
    }
}
