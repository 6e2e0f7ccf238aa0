/*
 * Shared reply type for the login, user-login, register and password-update helpers, where the
 * JSON "data" object becomes a UserInfo that is null when the key is missing.
 */
package com.ixrovan.qdy.business.http.login;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class LoginResponse extends BaseResponse {

    /**
     * 登录的用户信息
     */
    @SerializedName("data")
    private UserInfo mData;

    public UserInfo getData() {
        return mData;
    }

    public void setData(UserInfo mData) {
        this.mData = mData;
    }
}
