/*
 * Requests a page of a user's member payment history. It reuses UserInfoParams and sends only the
 * user id and the current page index as signed parameters. parseResult maps the reply into
 * VipPayListResponse, whose data array becomes a list of VipPayInfo.
 */
package com.ixrovan.qdy.business.http.vippaydetail;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

/**
 * 查询会员购买列表帮助类的实现类
 */
public class VipPayListHttpHelpImpl extends BaseHttpHelper<UserInfoParams, VipPayListResponse> {

    private static final String TAG = VipPayListHttpHelpImpl.class.getSimpleName();

    /**
     * 构造器
     */
    public VipPayListHttpHelpImpl() {
        super();
    }

    @Override
    public VipPayListResponse parseResult(String response) {
        return AppUtils.getJsonMapper().fromJson(response, VipPayListResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper mSignatureHelper, UserInfoParams params) {
        mSignatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        // No payment id is sent; the page index is the only paging value this request passes.
        mSignatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
