/*
 * Wraps the tab-list reply: the JSON "data" array becomes a list of TabTypeInfo, alongside
 * whatever fields BaseResponse defines.
 */
package com.ixrovan.qdy.business.http.tabtype;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

public class TabTypeListResponse extends BaseResponse {
    @SerializedName(value = "data")
    private List<TabTypeInfo> mData;

    public List<TabTypeInfo> getData() {
        return mData;
    }

    public void setData(List<TabTypeInfo> data) {
        this.mData = data;
    }

}
