/*
 * Supplies the recharge-card-list pieces of a BaseHttpHelper request. setChildParams copies the
 * page index from BasePageParams into the SignatureHelper, and parseResult maps the JSON reply
 * into a RechargeCardListResponse through AppUtils.
 */
package com.ixrovan.qdy.business.http.rechargecardlist;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BasePageParams;

public class RechargeCardListHttpHelperImpl extends BaseHttpHelper<BasePageParams, RechargeCardListResponse> {

    private static final String TAG = "RechargeCardListHttpHelperImpl";

    @Override
    public RechargeCardListResponse parseResult(String result) {
        return AppUtils.getInstance().fromJson(result, RechargeCardListResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, BasePageParams params) {
        // The int page index is sent as its decimal string, so page 2 becomes "2".
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
