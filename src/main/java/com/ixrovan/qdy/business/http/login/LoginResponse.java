package com.ixrovan.qdy.business.http.login;

import c.f.a.x.c_2;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * Login reply shared by the login, user login, register and password update requests.
 */
public class LoginResponse extends BaseResponse {

    /**
     * 登录的用户信息
     */
    @c_2("data")
    private UserInfo mData;

    /**
     * Null when the reply carries no "data" object.
     */
    public UserInfo getData() {
        return mData;
    }

    public void setData(UserInfo mData) {
        this.mData = mData;
    }
}
