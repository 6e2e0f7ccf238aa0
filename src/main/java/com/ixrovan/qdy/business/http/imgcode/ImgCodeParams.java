package com.ixrovan.qdy.business.http.imgcode;

import c.f.a.x.c_2;

import com.ixrovan.qdy.business.http.BaseParams;

/**
 * Request body for fetching an image verification code.
 */
public class ImgCodeParams extends BaseParams {

    @c_2("key")
    private String mKey;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }
}
