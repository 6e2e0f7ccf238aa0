/*
 * Holds the request parameters for single-order calls: a user id and an order id added to the
 * paging fields inherited from BasePageParams. The SerializedName keys match the parameter names
 * the order helpers sign.
 */
package com.ixrovan.qdy.business.http.order;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BasePageParams;

public class MyOrderParams extends BasePageParams {

    @SerializedName("userId")
    private long mUserId;

    @SerializedName("orderId")
    private String mOrderId;

    public String getOrderId() {
        return mOrderId;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}
