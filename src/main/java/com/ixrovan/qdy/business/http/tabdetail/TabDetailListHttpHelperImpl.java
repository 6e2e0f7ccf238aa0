/*
 * Builds the request for one page of a tab's detail list and maps the reply into a
 * TabDetailListResponse. setChildParams copies tabId and the page index into the signature helper,
 * and parseResult decodes the raw JSON with the app's shared mapper.
 */
package com.ixrovan.qdy.business.http.tabdetail;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

/**
 * 分类明细列表获取
 *
 */
public class TabDetailListHttpHelperImpl extends
        BaseHttpHelper<TabDetailListParams, TabDetailListResponse> {
    private static final String TAG = "TabDetailListHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper signatureHelper,
            TabDetailListParams t) {
        // Both values go in as strings, so the page index is first converted with String.valueOf.
        signatureHelper.setParam("tabId", t.getTabId());
        signatureHelper.setParam("curPageIndex",
                String.valueOf(t.getCurPageIndex()));
    }

    @Override
    public TabDetailListResponse parseResult(String response) {
        return AppUtils.getJsonMapper()
                .fromJson(response, TabDetailListResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }


}
