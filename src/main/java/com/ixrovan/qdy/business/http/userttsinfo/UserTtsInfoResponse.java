/*
 * Reply wrapper whose JSON "data" object maps to one UserTtsInfo; getData returns null if that key
 * is absent.
 */
package com.ixrovan.qdy.business.http.userttsinfo;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class UserTtsInfoResponse extends BaseResponse {
    @SerializedName(value = "data")
    private UserTtsInfo mData;

    public UserTtsInfo getData() {
        return mData;
    }

    public void setData(UserTtsInfo data) {
        this.mData = data;
    }

}
