/*
 * Request parameters for payment calls: a user id and a pay id added to the inherited paging
 * fields. PayDetailHttpHelpImpl and DeletePayHttpHelpImpl read both values when signing.
 */
package com.ixrovan.qdy.business.http.paydetail;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BasePageParams;

public class MyPayParams extends BasePageParams {

    @SerializedName("userId")
    private long mUserId;

    @SerializedName("payId")
    private String mPayId;

    public String getPayId() {
        return mPayId;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setPayId(String payId) {
        mPayId = payId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}
