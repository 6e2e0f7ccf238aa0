/*
 * Reply wrapper for a page of VIP cards: the JSON "data" array becomes a list of VipCardListInfo,
 * read through getVipCardListInfos, which returns null if the key is missing.
 */
package com.ixrovan.qdy.business.http.vipcardlist;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

public class VipCardListResponse extends BaseResponse {
    @SerializedName(value = "data")
    private List<VipCardListInfo> mVipCardListInfos;

    public List<VipCardListInfo> getVipCardListInfos() {
        return mVipCardListInfos;
    }

    public void setVipCardListInfos(List<VipCardListInfo> vipCardListInfos) {
        this.mVipCardListInfos = vipCardListInfos;
    }

}
