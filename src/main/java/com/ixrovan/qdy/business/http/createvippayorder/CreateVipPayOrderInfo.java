/*
 * Holds the order details returned once a VIP pay order is created, filled by Gson from the keys
 * in each @SerializedName annotation. It matches the product order info except that the delete and
 * money status keys carry no "pay" prefix, so the two classes cannot read each other's JSON for
 * those fields.
 */
package com.ixrovan.qdy.business.http.createvippayorder;

import com.google.gson.annotations.SerializedName;

/**
 * 创建Vip支付信息
 */
public class CreateVipPayOrderInfo {

    /**
     * 物品号
     */
    @SerializedName("cardId")
    private String mCardId;

    /**
     * 删除状态
     */
    @SerializedName("deleteStatus")
    private String mDeleteStatus;

    /**
     * 支付状态
     */
    @SerializedName("moneyStatus")
    private String mMoneyStatus;

    /**
     * 预订单参数
     */
    @SerializedName("orderString")
    private String mOrderString;

    /**
     * 支付Id
     */
    @SerializedName("payId")
    private String mPayId;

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
     * Read from the deleteStatus key; a reply that sends payDeleteStatus instead leaves this null.
     */
    public String getDeleteStatus() {
        return mDeleteStatus;
    }

    /**
     * Read from the moneyStatus key; a reply that sends payMoneyStatus instead leaves this null.
     */
    public String getMoneyStatus() {
        return mMoneyStatus;
    }

    /**
     * The prepared order string is kept exactly as received and is not parsed here.
     */
    public String getOrderString() {
        return mOrderString;
    }

    public String getPayId() {
        return mPayId;
    }

    public String getPayWay() {
        return mPayWay;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    /**
     * Returns 0 when the reply has no userId key, since a primitive long keeps its default.
     */
    public long getUserId() {
        return mUserId;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public void setDeleteStatus(String deleteStatus) {
        mDeleteStatus = deleteStatus;
    }

    public void setMoneyStatus(String moneyStatus) {
        mMoneyStatus = moneyStatus;
    }

    public void setOrderString(String orderString) {
        mOrderString = orderString;
    }

    public void setPayId(String payId) {
        mPayId = payId;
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
