/*
 * Wraps the global config reply: Gson maps the JSON "data" object to a GlobalConfigInfo, next to
 * the common fields of BaseResponse.
 */
package com.ixrovan.qdy.business.http.globalconfig;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * 获取全局配置信息
 */
public class GlobalConfigResponse extends BaseResponse {

    /**
     * 响应数据
     */
    @SerializedName("data")
    private GlobalConfigInfo mGlobalConfigInfo;

    /**
     * Null when the reply has no data object.
     */
    public GlobalConfigInfo getGlobalConfigInfo() {
        return mGlobalConfigInfo;
    }

    public void setGlobalConfigInfo(GlobalConfigInfo globalConfigInfo) {
        mGlobalConfigInfo = globalConfigInfo;
    }
}
