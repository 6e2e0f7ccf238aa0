package com.ixrovan.qdy.business.http;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server reply: result code, message and the server time ("yyyy-MM-dd HH:mm:ss").
 * Subclasses add their "data".
 */
public class BaseResponse {

    /** The server's result code; "000000" means success. */
    @SerializedName("retCode")
    private String mRetCode;

    /**
     * BaseHttpHelper passes this to onFailed unchanged when retCode is not the success code.
     */
    @SerializedName("retMsg")
    private String mRetMsg;

    @SerializedName("timestamp")
    private String mTimestamp;

    /**
     * Null when the reply has no retCode, which BaseHttpHelper treats as a failure.
     */
    public String getRetCode() {
        return mRetCode;
    }

    public String getRetMsg() {
        return mRetMsg;
    }

    public String getTimestamp() {
        return mTimestamp;
    }
}
