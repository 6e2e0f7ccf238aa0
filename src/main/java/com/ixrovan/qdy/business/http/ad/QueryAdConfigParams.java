/*
 * Request parameters that add only the ad-type filter, mapped to the "adType" key, on top of what
 * BaseParams supplies.
 */
package com.ixrovan.qdy.business.http.ad;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

public class QueryAdConfigParams extends BaseParams {

    @SerializedName("adType")
    private String mAdType;

    public String getAdType() {
        return mAdType;
    }

    public void setAdType(String adType) {
        mAdType = adType;
    }
}
