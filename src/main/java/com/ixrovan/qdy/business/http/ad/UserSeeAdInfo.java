/*
 * Gson-mapped record of one user's ad-view counters: the daily limit, the views so far today, the
 * lifetime total and a timestamp returned with them. Unlike AdConfigInfo, it is not Parcelable, so
 * it cannot be put into an Intent or Bundle as is.
 */
package com.ixrovan.qdy.business.http.ad;

import com.google.gson.annotations.SerializedName;

public class UserSeeAdInfo {

    @SerializedName("userId")
    private long mUserId;
    /**
     * The daily limit and daily count are ints, while the lifetime total and the timestamp are
     * longs.
     */
    @SerializedName("dailyMaxSeeTimes")
    private int mDailyMaxSeeTimes;
    @SerializedName("dailySeeTimes")
    private int mDailySeeTimes;
    @SerializedName("totalSeeTimes")
    private long mTotalSeeTimes;
    @SerializedName("curTimestamp")
    private long mCurTimestamp;

    public long getUserId() {
        return mUserId;
    }

    public int getDailyMaxSeeTimes() {
        return mDailyMaxSeeTimes;
    }

    public int getDailySeeTimes() {
        return mDailySeeTimes;
    }

    public long getTotalSeeTimes() {
        return mTotalSeeTimes;
    }

    public long getCurTimestamp() {
        return mCurTimestamp;
    }

    // setter
    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void setDailyMaxSeeTimes(int dailyMaxSeeTimes) {
        mDailyMaxSeeTimes = dailyMaxSeeTimes;
    }

    public void setDailySeeTimes(int dailySeeTimes) {
        mDailySeeTimes = dailySeeTimes;
    }

    public void setTotalSeeTimes(long totalSeeTimes) {
        mTotalSeeTimes = totalSeeTimes;
    }

    public void setCurTimestamp(long curTimestamp) {
        mCurTimestamp = curTimestamp;
    }
}
