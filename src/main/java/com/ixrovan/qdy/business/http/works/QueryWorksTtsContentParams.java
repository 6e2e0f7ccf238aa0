package com.ixrovan.qdy.business.http.works;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BasePageParams;

/**
 * Names one work of one user; used to query its TTS content, delete it and count its plays.
 */
public class QueryWorksTtsContentParams extends BasePageParams {

    /**
     * Sent through String.valueOf, so an id that was never set goes out as "0".
     */
    @SerializedName("userId")
    private long mUserId;

    /**
     * Passed to the signer as it stands, null included.
     */
    @SerializedName("worksId")
    private String mWorksId;

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public String getWorksId() {
        return mWorksId;
    }

    public void setWorksId(String worksId) {
        this.mWorksId = worksId;
    }
}
