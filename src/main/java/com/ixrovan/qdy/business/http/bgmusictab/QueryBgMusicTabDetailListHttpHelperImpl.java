/*
 * Requests the music list of one background music category and parses the reply into
 * BgMusicListResponse, which is reused from the bgmusic package rather than having its own type.
 * It adds the category ID and current page index to the signature helper as string parameters.
 */
package com.ixrovan.qdy.business.http.bgmusictab;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicListResponse;

/**
 * 查询背景音乐类型下的背景音乐列表接口 网络Helper Impl
 */

public class QueryBgMusicTabDetailListHttpHelperImpl extends BaseHttpHelper<BgMusicTabDetailListParams
        , BgMusicListResponse> {
    @Override
    public BgMusicListResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BgMusicListResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper signatureHelper
            , BgMusicTabDetailListParams params) {
        // A null category ID is passed on unchanged, and the int page index is turned into its
        // decimal text, so page 2 is sent as "2".
        signatureHelper.setParam("bgMusicTabId", params.getBgMusicTabId());
        signatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private final static String TAG = "QueryBgMusicTabDetailListHttpHelperImpl";
}
