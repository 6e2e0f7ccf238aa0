/*
 * Requests one page of VIP cards. setChildParams adds curPageIndex from BasePageParams as its only
 * parameter, and parseResult maps the reply into a VipCardListResponse holding a list of
 * VipCardListInfo.
 */
package com.ixrovan.qdy.business.http.vipcardlist;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BasePageParams;

public class VipCardListHttpHelperImpl extends BaseHttpHelper<BasePageParams, VipCardListResponse> {
    private static final String TAG = "RechargeCardListHttpHelperImpl";

    @Override
    public void setChildParams(SignatureHelper helper, BasePageParams params) {
        // A page index of 2, for example, is sent as the string "2".
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public VipCardListResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, VipCardListResponse.class);
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
