/*
 * Fetches the detail of one member payment. setChildParams places the user id, payment id and page
 * index in the signed parameters, and parseResult maps the reply into VipPayDetailResponse, whose
 * data field holds one VipPayInfo. QueryVipPayResultHelperImpl sends this request repeatedly to
 * poll the payment status.
 */
package com.ixrovan.qdy.business.http.vippaydetail;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.paydetail.MyPayParams;

/**
 * 查询会员购买详情帮助类的实现类
 */
public class VipPayDetailHttpHelpImpl extends BaseHttpHelper<MyPayParams, VipPayDetailResponse> {

    private static final String TAG = VipPayDetailHttpHelpImpl.class.getSimpleName();

    /**
     * 构造器
     */
    public VipPayDetailHttpHelpImpl() {
        super();
    }

    @Override
    public VipPayDetailResponse parseResult(String response) {
        return AppUtils.getJsonMapper().fromJson(response, VipPayDetailResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper mSignatureHelper, MyPayParams params) {
        mSignatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        // payId is passed as it is, while the two numeric values are converted with
        // String.valueOf.
        mSignatureHelper.setParam("payId", params.getPayId());
        mSignatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
