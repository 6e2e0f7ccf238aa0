/*
 * Holds the five profile fields sent at login, which LoginHttpHelperImpl and the loginuser helpers
 * read through the getters and copy into the request signature.
 */
package com.ixrovan.qdy.business.http.login;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

/**
 * UserLoginParams extends this class, and UserRegisterParams and UserUpdatePwdParams extend that
 * one, so every login-family helper signs these five fields first, in the same order: userCode,
 * userImgUri, userName, provinceName, cityName.
 */
public class LoginParams extends BaseParams {

    /**
     * 用户的唯一标识，用于登录
     */
    @SerializedName("userCode")
    private String mUserCode;

    /**
     * 用户的头像地址
     */
    @SerializedName("userImgUri")
    private String mUserImgUri;

    /**
     * 用户的名称
     */
    @SerializedName("userName")
    private String mUserName;

    /**
     * 用户所在的省份
     */
    @SerializedName("provinceName")
    private String mProvinceName;

    /**
     * 用户所在的城市
     */
    @SerializedName("cityName")
    private String mCityName;

    public String getCityName() {
        return mCityName;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public String getUserImgUri() {
        return mUserImgUri;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.mProvinceName = provinceName;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    public void setUserImgUri(String userImgUri) {
        this.mUserImgUri = userImgUri;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }
}
