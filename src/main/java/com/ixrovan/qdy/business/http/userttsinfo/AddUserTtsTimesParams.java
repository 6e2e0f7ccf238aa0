/*
 * Extends the user-id parameters with a ttsTimes count, so one object supplies both keys that
 * AddUserTtsTimesHttpHelperImpl sets.
 */
package com.ixrovan.qdy.business.http.userttsinfo;

import com.google.gson.annotations.SerializedName;

/**
 * Add user tts times
 */

public class AddUserTtsTimesParams extends UserTtsInfoParams {
    @SerializedName(value = "ttsTimes")
    private int mTtsTimes;

    public int getTtsTimes() {
        return mTtsTimes;
    }

    public void setTtsTimes(int ttsTimes) {
        this.mTtsTimes = ttsTimes;
    }

}
