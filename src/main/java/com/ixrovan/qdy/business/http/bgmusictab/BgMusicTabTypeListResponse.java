/*
 * Response for the background music category list, where Gson fills the category entries from the
 * JSON "data" key.
 */
package com.ixrovan.qdy.business.http.bgmusictab;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

/**
 * 查询背景音乐类型列表接口 response
 */

public class BgMusicTabTypeListResponse extends BaseResponse {

    /**
     * Gson leaves this null when the JSON has no "data" key, so callers should check it before
     * iterating.
     */
    @SerializedName(value = "data")
    private List<BgMusicDetailInfo> mBgMusicDetailInfos;

    public BgMusicTabTypeListResponse() {
    }

    public List<BgMusicDetailInfo> getBgMusicDetailInfos() {
        return mBgMusicDetailInfos;
    }

    public void setBgMusicDetailInfos(List<BgMusicDetailInfo> bgMusicDetailInfos) {
        mBgMusicDetailInfos = bgMusicDetailInfos;
    }
}
