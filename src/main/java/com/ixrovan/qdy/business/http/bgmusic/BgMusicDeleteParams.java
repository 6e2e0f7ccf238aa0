/*
 * Request parameters naming one background-music entry by id, plus a page index.
 * QueryBgMusicDetailHttpHelperImpl copies both into the signature builder, sending the index as
 * its decimal string.
 */
package com.ixrovan.qdy.business.http.bgmusic;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

/**
 * description：背景音乐删除http请求参数实体
 */
public class BgMusicDeleteParams extends BaseParams {

    /**
     * Stays 0 when never set, and 0 is then what gets sent.
     */
    @SerializedName("curPageIndex")
    private int mCurPageIndex;
    @SerializedName("bgMusicId")
    private String mBgMusicId;

    public String getBgMusicId() {
        return mBgMusicId;
    }

    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    public void setBgMusicId(String bgMusicId) {
        mBgMusicId = bgMusicId;
    }

    public void setCurPageIndex(int curPageIndex) {
        mCurPageIndex = curPageIndex;
    }
}
