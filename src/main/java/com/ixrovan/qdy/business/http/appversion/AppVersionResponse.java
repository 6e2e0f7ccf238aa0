/*
 * Response body of the upgrade request: the JSON "data" object is mapped into a single
 * AppVersionInfo, next to the fields BaseResponse maps.
 */
package com.ixrovan.qdy.business.http.appversion;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * description：App版本响应实体类
 */
public class AppVersionResponse extends BaseResponse {

    @SerializedName("data")
    private AppVersionInfo mAppVersionInfo;

    public AppVersionInfo getAppVersionInfo() {
        return mAppVersionInfo;
    }

    public void setAppVersionInfo(AppVersionInfo appVersionInfo) {
        mAppVersionInfo = appVersionInfo;
    }
}
