/*
 * Wraps the create pay order reply: Gson maps the JSON "data" object to a CreatePayOrderInfo, next
 * to the common fields BaseResponse carries.
 */
package com.ixrovan.qdy.business.http.createpayorder;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * 生成商品支付订单返回信息
 */
public class CreatePayOrderResponse extends BaseResponse {


    /**
     * 请求结果
     */
    @SerializedName("data")
    private CreatePayOrderInfo mCreatePayOrderInfo;

    /**
     * Null when the reply has no data object, so check it before reading order fields.
     */
    public CreatePayOrderInfo getCreatePayOrderInfo() {
        return mCreatePayOrderInfo;
    }

    public void setCreatePayOrderInfo(CreatePayOrderInfo createPayOrderInfo) {
        mCreatePayOrderInfo = createPayOrderInfo;
    }
}
