/*
 * Reply to the payment-detail call: the base response fields plus the JSON "data" object as one
 * PayInfo, which stays null when the key is absent.
 */
package com.ixrovan.qdy.business.http.paydetail;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class PayDetailResponse extends BaseResponse {

    @SerializedName("data")
    private PayInfo mPayInfo;

    public PayInfo getPayInfo() {
        return mPayInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        mPayInfo = payInfo;
    }
}
