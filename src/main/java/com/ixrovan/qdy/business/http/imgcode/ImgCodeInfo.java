/*
 * Holds the payload of an image-code reply, and the @SerializedName strings, not the Java field
 * names, are the JSON keys the fields are matched against.
 */
package com.ixrovan.qdy.business.http.imgcode;

import com.google.gson.annotations.SerializedName;

public class ImgCodeInfo {


    /**
     * 接口返回图片验证码数据
     */
    @SerializedName("imgCodeData")
    private String mImgCodeData;

    /**
     * 验证码有效期，单位秒
     */
    @SerializedName("imgCodeDurationSeconds")
    private int mImgCodeDurationSeconds;

    public String getImgCodeData() {
        return mImgCodeData;
    }

    /**
     * Stays 0 when the reply omits imgCodeDurationSeconds, since an absent int field keeps its
     * Java default.
     */
    public int getImgCodeDurationSeconds() {
        return mImgCodeDurationSeconds;
    }

    public void setImgCodeData(String imgCodeData) {
        this.mImgCodeData = imgCodeData;
    }

    public void setImgCodeDurationSeconds(int imgCodeDurationSeconds) {
        this.mImgCodeDurationSeconds = imgCodeDurationSeconds;
    }

}
