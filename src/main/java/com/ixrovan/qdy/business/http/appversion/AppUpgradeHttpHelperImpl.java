/*
 * Plugs the app-upgrade request into BaseHttpHelper. It adds no parameters of its own and maps the
 * response text into an AppVersionResponse through the shared JSON mapper.
 */
package com.ixrovan.qdy.business.http.appversion;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;

/**
 * description：APP更新http请求实现类
 */
public class AppUpgradeHttpHelperImpl extends BaseHttpHelper<BaseParams, AppVersionResponse> {

    private static final String TAG = "AppUpgradeHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper builder, BaseParams params) {

    }

    @Override
    public AppVersionResponse parseResult(String result) {
        // The mapper builds the whole response, including the nested AppVersionInfo under "data".
        return AppUtils.getJsonMapper().fromJson(result, AppVersionResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
