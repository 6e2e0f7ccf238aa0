/*
 * Wraps the UserSeeAdInfo read from the "data" key of the user ad-info reply, next to the
 * BaseResponse fields.
 */
package com.ixrovan.qdy.business.http.ad;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

public class UserSeeAdInfoResponse extends BaseResponse {

    @SerializedName("data")
    private UserSeeAdInfo mData;

    public UserSeeAdInfo getData() {
        return mData;
    }

    public void setData(UserSeeAdInfo seeAdInfo) {
        mData = seeAdInfo;
    }
}
