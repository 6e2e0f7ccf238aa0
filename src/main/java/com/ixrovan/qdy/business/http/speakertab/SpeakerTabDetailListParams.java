/*
 * Request inputs for one page of a speaker tab's entries: the tab id held here, plus the page
 * index inherited from BasePageParams.
 */
package com.ixrovan.qdy.business.http.speakertab;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BasePageParams;

/**
 * 声优分类明细列表获取参数
 *
 */
public class SpeakerTabDetailListParams extends BasePageParams {

    @SerializedName("speakerTabId")
    private String mSpeakerTabId;

    public String getSpeakerTabId() {
        return mSpeakerTabId;
    }

    public void setSpeakerTabId(String speakerTabId) {
        this.mSpeakerTabId = speakerTabId;
    }

}
