/*
 * Carries the inputs for a pay order request, adding four fields to those of BaseParams. Both the
 * product and the VIP order helpers read this same class and send its fields as request
 * parameters.
 */
package com.ixrovan.qdy.business.http.createpayorder;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseParams;

/**
 * 创建支付订单参数
 */
public class CreatePayOrderParams extends BaseParams {

    /**
     * 物品号
     */
    @SerializedName("cardId")
    private String mCardId;

    /**
     * 当前页索引
     */
    @SerializedName("curPageIndex")
    private int mCurPageIndex;

    /**
     * 支付方式
     */
    @SerializedName("payWay")
    private String mPayWay;

    /**
     * 用户id
     */
    @SerializedName("userId")
    private long mUserId;

    public String getCardId() {
        return mCardId;
    }

    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    public String getPayWay() {
        return mPayWay;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    /**
     * The page index is stored as given; no range check is made here, so a negative value is sent
     * unchanged.
     */
    public void setCurPageIndex(int curPageIndex) {
        mCurPageIndex = curPageIndex;
    }

    public void setPayWay(String payWay) {
        mPayWay = payWay;
    }

    /**
     * A user id left unset stays 0 and is sent as "0".
     */
    public void setUserId(long userId) {
        mUserId = userId;
    }
}
