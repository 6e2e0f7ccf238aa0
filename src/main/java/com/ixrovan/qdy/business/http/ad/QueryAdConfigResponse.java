/*
 * Reply whose "data" key holds an array of ad configurations, unlike AdConfigResponse, which
 * expects a single object under the same key.
 */
package com.ixrovan.qdy.business.http.ad;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

public class QueryAdConfigResponse extends BaseResponse {

    @SerializedName("data")
    private List<AdConfigInfo> mAdConfigInfoList;

    public List<AdConfigInfo> getAdConfigInfoList() {
        return mAdConfigInfoList;
    }

    public void setAdConfigInfoList(List<AdConfigInfo> adConfigInfoList) {
        mAdConfigInfoList = adConfigInfoList;
    }
}
