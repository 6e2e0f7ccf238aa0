/*
 * Request parameters for listing the background music in one category, adding the category ID to
 * the paging fields that BasePageParams provides.
 */
package com.ixrovan.qdy.business.http.bgmusictab;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BasePageParams;

/**
 * 查询背景音乐类型下的背景音乐列表接口 params
 */

public class BgMusicTabDetailListParams extends BasePageParams {

    /**
     * Read by the detail list helper and sent as the "bgMusicTabId" request parameter.
     */
    @SerializedName(value = "bgMusicTabId")
    private String mBgMusicTabId;  // 背景音乐类型ID，字符串

    public BgMusicTabDetailListParams() {
    }

    public String getBgMusicTabId() {
        return mBgMusicTabId;
    }

    public void setBgMusicTabId(String bgMusicTabId) {
        mBgMusicTabId = bgMusicTabId;
    }
}
