/*
 * Response body of the token request: the JSON "data" member is kept as a plain string, next to
 * whatever BaseResponse maps.
 */
package com.ixrovan.qdy.business.http.apptoken;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * description：获取App的token请求响应类
 */
public class AppTokenResponse extends BaseResponse {

    @SerializedName("data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }
}
