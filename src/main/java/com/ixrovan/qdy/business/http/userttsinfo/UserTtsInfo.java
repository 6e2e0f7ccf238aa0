/*
 * Plain JSON model for one user's TTS counters, filled by the mapper through the SerializedName
 * keys. Unlike the tab and card models it does not implement Parcelable, so it cannot be written
 * into a Parcel directly.
 */
package com.ixrovan.qdy.business.http.userttsinfo;

import com.google.gson.annotations.SerializedName;

public class UserTtsInfo {
    @SerializedName(value = "userId")
    private long mUserId;
    @SerializedName(value = "dailyTtsTimes")
    private int mDailyTtsTimes;
    @SerializedName(value = "dailyMaxTtsTimes")
    private int mDailyMaxTtsTimes;
    /**
     * A long, unlike the int daily counters, so the total has a wider range.
     */
    @SerializedName(value = "totalTtsTimes")
    private long mTotalTtsTimes;
    /**
     * The blacklist flag is kept as a short number rather than a boolean, and callers compare that
     * number themselves.
     */
    @SerializedName(value = "isBlackList")
    private short mIsBlackList;
    @SerializedName(value = "curTimestamp")
    private long mCurTimestamp;

    public long getCurTimestamp() {
        return mCurTimestamp;
    }

    public int getDailyMaxTtsTimes() {
        return mDailyMaxTtsTimes;
    }

    public int getDailyTtsTimes() {
        return mDailyTtsTimes;
    }

    public short getIsBlackList() {
        return mIsBlackList;
    }

    public long getTotalTtsTimes() {
        return mTotalTtsTimes;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setCurTimestamp(long curTimestamp) {
        this.mCurTimestamp = curTimestamp;
    }

    public void setDailyMaxTtsTimes(int dailyMaxTtsTimes) {
        this.mDailyMaxTtsTimes = dailyMaxTtsTimes;
    }

    public void setDailyTtsTimes(int dailyTtsTimes) {
        this.mDailyTtsTimes = dailyTtsTimes;
    }

    public void setIsBlackList(short isBlackList) {
        this.mIsBlackList = isBlackList;
    }

    public void setTotalTtsTimes(long totalTtsTimes) {
        this.mTotalTtsTimes = totalTtsTimes;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

}
