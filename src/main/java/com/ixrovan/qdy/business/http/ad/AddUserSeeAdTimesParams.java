/*
 * Extends the user-id parameters with the number of ad views to report, which Gson maps to the
 * "seeAdTimes" key.
 */
package com.ixrovan.qdy.business.http.ad;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.userttsinfo.UserTtsInfoParams;

public class AddUserSeeAdTimesParams extends UserTtsInfoParams {

    /**
     * An int, so it stays 0 when setSeeAdTimes is never called.
     */
    @SerializedName("seeAdTimes")
    private int mSeeAdTimes;

    public int getSeeAdTimes() {
        return mSeeAdTimes;
    }

    public void setSeeAdTimes(int seeAdTimes) {
        this.mSeeAdTimes = seeAdTimes;
    }
}
