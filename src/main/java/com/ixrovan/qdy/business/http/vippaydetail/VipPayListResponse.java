/*
 * Reply of the payment list request. Gson reads the JSON "data" array into a list of VipPayInfo,
 * which is null when the key is missing, so a caller must handle null before iterating.
 */
package com.ixrovan.qdy.business.http.vippaydetail;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

/**
 * 查询会员充值列表返回结果
 */
public class VipPayListResponse extends BaseResponse {

    @SerializedName("data")
    private List<VipPayInfo> mVipPayInfoList;

    public List<VipPayInfo> getVipPayInfoList() {
        return mVipPayInfoList;
    }

    public void setVipPayInfoList(List<VipPayInfo> mVipPayInfoList) {
        this.mVipPayInfoList = mVipPayInfoList;
    }

}
