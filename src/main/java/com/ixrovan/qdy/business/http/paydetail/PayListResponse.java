/*
 * Reply to the payment-list call: the base response fields plus the JSON "data" array as PayInfo
 * items, null if the key is missing.
 */
package com.ixrovan.qdy.business.http.paydetail;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

public class PayListResponse extends BaseResponse {

    @SerializedName("data")
    private List<PayInfo> mPayInfoList;

    public List<PayInfo> getPayInfoList() {
        return mPayInfoList;
    }

    public void setPayInfoList(List<PayInfo> payInfoList) {
        mPayInfoList = payInfoList;
    }
}
