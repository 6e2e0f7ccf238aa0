package com.ixrovan.qdy.business.http.order;

import c.f.a.x.c_2;

import com.ixrovan.qdy.business.http.BasePageParams;

/**
 * Request params for single-order calls, adding the user and order ids to the paging fields.
 */
public class MyOrderParams extends BasePageParams {

    /**
     * Stays 0 unless setUserId is called, and 0 is then what gets sent.
     */
    @c_2("userId")
    private long mUserId;

    @c_2("orderId")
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
