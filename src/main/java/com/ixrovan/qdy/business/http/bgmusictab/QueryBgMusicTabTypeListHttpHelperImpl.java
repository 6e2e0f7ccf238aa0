/*
 * Requests the list of background music categories with plain BaseParams and parses the JSON reply
 * into BgMusicTabTypeListResponse.
 */
package com.ixrovan.qdy.business.http.bgmusictab;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseParams;

/**
 * 查询背景音乐类型列表接口 网络Helper Impl
 */

public class QueryBgMusicTabTypeListHttpHelperImpl extends BaseHttpHelper<BaseParams
        , BgMusicTabTypeListResponse> {
    @Override
    public BgMusicTabTypeListResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BgMusicTabTypeListResponse.class);
    }

    /**
     * The category list needs no extra fields, so this method adds no parameters of its own to the
     * signature helper.
     */
    @Override
    public void setChildParams(SignatureHelper signatureHelper, BaseParams params) {

    }

    @Override
    public String getTag() {
        return TAG;
    }

    private final static String TAG = "QueryBgMusicTabTypeListHttpHelperImpl";
}
