/*
 * Extends the login profile fields with the credentials for number-and-password login;
 * UserLoginHttpHelperImpl signs all eight fields, and UserRegisterParams and UserUpdatePwdParams
 * build on this class in turn.
 */
package com.ixrovan.qdy.business.http.loginuser;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.login.LoginParams;

/**
 * Being a LoginParams, an instance can also be passed anywhere the plain login fields are read.
 */
public class UserLoginParams extends LoginParams {

    /**
     * 用户编号
     */
    @SerializedName("userNumber")
    private String mUserNumber;

    /**
     * 登录密码
     */
    @SerializedName("loginPassword")
    private String mLoginPassword;

    /**
     * 图片验证码文字，用于验证
     */
    @SerializedName("imgCodeText")
    private String mImgCodeText;

    public String getImgCodeText() {
        return mImgCodeText;
    }

    public String getLoginPassword() {
        return mLoginPassword;
    }

    public String getUserNumber() {
        return mUserNumber;
    }

    public void setImgCodeText(String imgCodeText) {
        this.mImgCodeText = imgCodeText;
    }

    public void setLoginPassword(String loginPassword) {
        this.mLoginPassword = loginPassword;
    }

    public void setUserNumber(String userNumber) {
        this.mUserNumber = userNumber;
    }
}
