/*
 * Reply whose "data" key is read as one string rather than an object, next to the shared
 * BaseResponse fields.
 */
package com.ixrovan.qdy.business.http.alipayauth;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class AlipayAuthResponse extends BaseResponse {

    @SerializedName("data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
