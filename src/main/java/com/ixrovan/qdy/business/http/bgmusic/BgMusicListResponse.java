/*
 * Response body of a list request: the JSON "data" array is mapped into a list of BgMusicInfo,
 * next to the fields BaseResponse maps.
 */
package com.ixrovan.qdy.business.http.bgmusic;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

/**
 * description：背景音乐列表响应实体类
 */
public class BgMusicListResponse extends BaseResponse {

    @SerializedName("data")
    private List<BgMusicInfo> mData;

    public List<BgMusicInfo> getData() {
        return mData;
    }

    public void setData(List<BgMusicInfo> data) {
        mData = data;
    }
}
