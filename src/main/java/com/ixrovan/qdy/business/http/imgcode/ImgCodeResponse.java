/*
 * Wraps an image-code reply: the common reply fields come from BaseResponse, while the JSON "data"
 * object maps onto an ImgCodeInfo, left null if the reply has no such key.
 */
package com.ixrovan.qdy.business.http.imgcode;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class ImgCodeResponse extends BaseResponse {

    @SerializedName("data")
    private ImgCodeInfo mImgCodeInfo;

    public ImgCodeInfo getImgCodeInfo() {
        return mImgCodeInfo;
    }

    public void setImgCodeInfo(ImgCodeInfo imgCodeInfo) {
        this.mImgCodeInfo = imgCodeInfo;
    }

}
