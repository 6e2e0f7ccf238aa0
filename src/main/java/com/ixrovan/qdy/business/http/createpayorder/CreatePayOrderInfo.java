/*
 * Holds the order details returned once a pay order is created. Gson fills each field from the
 * JSON key named in its @SerializedName annotation, so the Java field names can change but the
 * keys must match the reply. Every value is kept as a string except the user id, which is a long.
 */
package com.ixrovan.qdy.business.http.createpayorder;

import com.google.gson.annotations.SerializedName;

/**
 * 创建支付订单返回的订单信息
 */
public class CreatePayOrderInfo {
    /**
     * 物品号
     */
    @SerializedName("cardId")
    private String mCardId;

    /**
     * 预订单参数
     */
    @SerializedName("orderString")
    private String mOrderString;

    /**
     * 支付删除状态
     */
    @SerializedName("payDeleteStatus")
    private String mPayDeleteStatus;

    /**
     * 支付id
     */
    @SerializedName("payId")
    private String mPayId;

    /**
     * 支付状态
     */
    @SerializedName("payMoneyStatus")
    private String mPayMoneyStatus;

    /**
     * 支付方式
     */
    @SerializedName("payWay")
    private String mPayWay;

    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    private String mTimestamp;

    /**
     * 用户id
     */
    @SerializedName("userId")
    private long mUserId;

    public String getCardId() {
        return mCardId;
    }

    /**
     * The prepared order string is kept exactly as received; nothing here parses or checks its
     * contents.
     */
    public String getOrderString() {
        return mOrderString;
    }

    public String getPayDeleteStatus() {
        return mPayDeleteStatus;
    }

    public String getPayId() {
        return mPayId;
    }

    /**
     * This holds the payMoneyStatus key; the VIP order info reads the same kind of value from a
     * key named moneyStatus instead.
     */
    public String getPayMoneyStatus() {
        return mPayMoneyStatus;
    }

    public String getPayWay() {
        return mPayWay;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns 0 when the reply has no userId key, because a primitive long keeps its default,
     * while the string getters return null in that case.
     */
    public long getUserId() {
        return mUserId;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public void setOrderString(String orderString) {
        mOrderString = orderString;
    }

    public void setPayDeleteStatus(String payDeleteStatus) {
        mPayDeleteStatus = payDeleteStatus;
    }

    public void setPayId(String payId) {
        mPayId = payId;
    }

    public void setPayMoneyStatus(String payMoneyStatus) {
        mPayMoneyStatus = payMoneyStatus;
    }

    public void setPayWay(String payWay) {
        mPayWay = payWay;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}
