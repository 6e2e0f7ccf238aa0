/*
 * Requests the global configuration and parses the reply into a GlobalConfigResponse. It takes
 * plain BaseParams and adds no keys of its own.
 */
package com.ixrovan.qdy.business.http.globalconfig;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;

/**
 * 获取全局配置信息
 */
public class QueryGlobalConfigInfoHttpHelperImpl extends BaseHttpHelper<BaseParams, GlobalConfigResponse> {

    private static final String TAG = "QueryGlobalConfigInfoHttpHelperImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public GlobalConfigResponse parseResult(String data) {
        return AppUtils.getInstance().fromJson(data, GlobalConfigResponse.class);
    }

    /**
     * Adds nothing, so any parameters in this request come from the base helper's own handling.
     */
    @Override
    public void setChildParams(SignatureHelper helper, BaseParams params) {

    }

}
