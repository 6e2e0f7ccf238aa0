/*
 * Response wrapper for the recharge card list: the BaseResponse fields plus the "data" array read
 * into RechargeCardListInfo objects.
 */
package com.ixrovan.qdy.business.http.rechargecardlist;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

public class RechargeCardListResponse extends BaseResponse {
    /**
     * Null when the reply has no "data" key; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<RechargeCardListInfo> mRechargeCardListInfos;

    public List<RechargeCardListInfo> getRechargeCardListInfos() {
        return mRechargeCardListInfos;
    }

    public void setRechargeCardListInfos(List<RechargeCardListInfo> rechargeCardListInfos) {
        mRechargeCardListInfos = rechargeCardListInfos;
    }
}
