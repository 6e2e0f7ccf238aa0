/*
 * Carries the single key sent with an image-code request, which ImgCodeHttpHelpImpl reads through
 * getKey and signs under the parameter name "key".
 */
package com.ixrovan.qdy.business.http.imgcode;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

public class ImgCodeParams extends BaseParams {

    @SerializedName("key")
    private String mKey;

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }
}
