/*
 * Wraps a single AdConfigInfo read from the "data" key of a reply, next to the shared fields
 * inherited from BaseResponse.
 */
package com.ixrovan.qdy.business.http.ad;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class AdConfigResponse extends BaseResponse {

    @SerializedName("data")
    private AdConfigInfo mData;

    public AdConfigInfo getData() {
        return mData;
    }

    public void setData(AdConfigInfo data) {
        mData = data;
    }
}
