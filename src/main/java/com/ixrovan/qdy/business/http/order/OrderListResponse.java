/*
 * Reply to the order-list call: the base response fields plus the JSON "data" array as a list of
 * OrderInfo.
 */
package com.ixrovan.qdy.business.http.order;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "data" key, so callers must check before iterating.
     */
    @SerializedName("data")
    private List<OrderInfo> mOrderInfoList;

    public List<OrderInfo> getOrderInfoList() {
        return mOrderInfoList;
    }

    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        mOrderInfoList = orderInfoList;
    }
}
