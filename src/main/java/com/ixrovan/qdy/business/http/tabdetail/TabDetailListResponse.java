/*
 * Reply to the tab detail list request. The JSON array under the key data becomes a list of
 * TabDetailInfo entries.
 */
package com.ixrovan.qdy.business.http.tabdetail;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

/**
 * 分类明细列表获取响应
 *
 */
public class TabDetailListResponse extends BaseResponse {

    @SerializedName("data")
    private List<TabDetailInfo> mTabDetailInfoList;

    /**
     * Returns the held list itself, which is null if it was never set.
     */
    public List<TabDetailInfo> getTabDetailInfoList() {
        return mTabDetailInfoList;
    }

    public void setTabDetailInfoList(List<TabDetailInfo> tabDetailInfoList) {
        this.mTabDetailInfoList = tabDetailInfoList;
    }

}
