/*
 * Carries the user id and page index for the user-info and cancellation requests; those helpers
 * read the values through the getters and add them as string parameters.
 */
package com.ixrovan.qdy.business.http.userinfo;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

public class UserInfoParams extends BaseParams {
    @SerializedName(value = "curPageIndex")
    private int mCurPageIndex;
    @SerializedName(value = "userId")
    private long mUserId;

    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setCurPageIndex(int curPageIndex) {
        this.mCurPageIndex = curPageIndex;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

}
