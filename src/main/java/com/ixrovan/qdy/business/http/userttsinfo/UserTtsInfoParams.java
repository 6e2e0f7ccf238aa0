/*
 * Holds the userId sent by the TTS query, and is the base class that AddUserTtsTimesParams extends
 * with a count.
 */
package com.ixrovan.qdy.business.http.userttsinfo;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

public class UserTtsInfoParams extends BaseParams {
    @SerializedName(value = "userId")
    private long mUserId;

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

}
