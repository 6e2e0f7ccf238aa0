package com.ixrovan.qdy.business.http.order;

import c.f.a.x.c_2;

import com.ixrovan.qdy.business.http.BaseResponse;

import java.util.List;

/**
 * The "data" key holds the order array; the list stays null if the response omits it.
 */
public class OrderListResponse extends BaseResponse {

    @c_2("data")
    private List<OrderInfo> mOrderInfoList;

    public List<OrderInfo> getOrderInfoList() {
        return mOrderInfoList;
    }

    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        mOrderInfoList = orderInfoList;
    }
}
