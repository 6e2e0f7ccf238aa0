/*
 * Wraps the create VIP pay order reply: Gson maps the JSON "data" object to a
 * CreateVipPayOrderInfo, next to the common fields of BaseResponse.
 */
package com.ixrovan.qdy.business.http.createvippayorder;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * 创建vip支付订单返回实体
 */
public class CreateVipPayOrderResponse extends BaseResponse {

    /**
     * 请求结果
     */
    @SerializedName("data")
    private CreateVipPayOrderInfo mCreateVipPayOrderInfo;

    /**
     * Null when the reply carries no data object.
     */
    public CreateVipPayOrderInfo getCreateVipPayOrderInfo() {
        return mCreateVipPayOrderInfo;
    }

    public void setCreateVipPayOrderInfo(CreateVipPayOrderInfo createVipPayOrderInfo) {
        mCreateVipPayOrderInfo = createVipPayOrderInfo;
    }
}
