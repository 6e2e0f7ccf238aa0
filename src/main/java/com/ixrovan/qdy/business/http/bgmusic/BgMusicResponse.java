/*
 * Response body of the detail request: the JSON "data" object is mapped into one BgMusicInfo, next
 * to the fields BaseResponse maps.
 */
package com.ixrovan.qdy.business.http.bgmusic;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * description：背景音乐响应实体类
 */
public class BgMusicResponse extends BaseResponse {

    @SerializedName("data")
    private BgMusicInfo mBgMusicInfo;

    public BgMusicInfo getBgMusicInfo() {
        return mBgMusicInfo;
    }

    public void setBgMusicInfo(BgMusicInfo bgMusicInfo) {
        mBgMusicInfo = bgMusicInfo;
    }
}
