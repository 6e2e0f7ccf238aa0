package com.ixrovan.qdy.business.http.login;

import c.f.a.x.c_2;

import com.ixrovan.qdy.business.http.BaseParams;

/**
 * Base login fields, extended by the login, register and password update params.
 */
public class LoginParams extends BaseParams {

    /**
     * 用户的唯一标识，用于登录
     */
    @c_2("userCode")
    private String mUserCode;

    /**
     * 用户的头像地址
     */
    @c_2("userImgUri")
    private String mUserImgUri;

    /**
     * 用户的名称
     */
    @c_2("userName")
    private String mUserName;

    /**
     * 用户所在的省份
     */
    @c_2("provinceName")
    private String mProvinceName;

    /**
     * 用户所在的城市
     */
    @c_2("cityName")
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
