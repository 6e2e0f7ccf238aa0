/*
 * Exchanges a WeChat login code for a login result. setChildParams sends only the code from
 * WeChatLoginParams as a signed parameter, and parseResult maps the reply into LoginResponse from
 * the login package.
 */
package com.ixrovan.qdy.business.http.wechat;

import app.signature.SignatureHelper;
import app.wechatlogin.WeChatLoginParams;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.login.LoginResponse;

/**
 * 微信登录网络请求帮助类
 *
 */
public class WeChatLoginHttpHelperImpl extends BaseHttpHelper<WeChatLoginParams, LoginResponse> {

    private static final String TAG = WeChatLoginHttpHelperImpl.class.getSimpleName();

    /**
     * 请求参数帮助类的实现类的构造器
     */
    public WeChatLoginHttpHelperImpl() {
        super();
    }

    @Override
    public LoginResponse parseResult(String response) {
        return AppUtils.getJsonMapper().fromJson(response, LoginResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper mSignatureHelper, WeChatLoginParams params) {
        // The code is passed without conversion and is the only value this request adds to the
        // signed parameters.
        mSignatureHelper.setParam("code", params.getCode());
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
