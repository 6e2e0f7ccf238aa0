/*
 * Plugs the background-music detail query into BaseHttpHelper. It copies the page index and the
 * music id from BgMusicDeleteParams into the signature builder, and maps the response text into a
 * BgMusicResponse through the shared JSON mapper.
 */
package com.ixrovan.qdy.business.http.bgmusic;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

/**
 * description：获取背景音乐的http请求实现类
 */
public class QueryBgMusicDetailHttpHelperImpl extends BaseHttpHelper<BgMusicDeleteParams, BgMusicResponse> {

    private static final String TAG = "QueryBgMusicDetailHttpHelperImpl";

    @Override
    public BgMusicResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BgMusicResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper builder, BgMusicDeleteParams params) {
        // String.valueOf turns the int into text, so an index of 3 is sent as "3"; the id is
        // passed on unchanged.
        builder.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        builder.setParam("bgMusicId", params.getBgMusicId());
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
