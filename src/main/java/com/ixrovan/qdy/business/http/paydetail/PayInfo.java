package com.ixrovan.qdy.business.http.paydetail;

import c.f.a.x.c_2;

/**
 * One payment record, used both for list entries and for the single-detail response.
 */
public class PayInfo {

    @c_2("userId")
     private long mUserId;
    @c_2("payId")
     private String mPayId;
    @c_2("cardId")
     private String mCardId;
    @c_2("cardName")
     private String mCardName;
    @c_2("timestamp")
     private long mTimestamp;
    /**
     * Prices are ints, so any fractional amount must already be in a smaller unit when it arrives.
     */
    @c_2("cardDiscountPrice")
     private int mCardDiscountPrice;
    @c_2("cardDiscountDesc")
     private String mCardDiscountDesc;
    @c_2("cardOriPrice")
     private int mCardOriPrice;
    /**
     * Number of coins the purchased card grants, separate from its price fields.
     */
    @c_2("cardCoinNumber")
     private int mCardCoinNumber;
    /**
     * Kept as free text, so the set of allowed values is not checked here.
     */
    @c_2("payWay")
     private String mPayWay;
    /**
     * QueryPayResultHelperImpl treats only the value "1" as a completed payment.
     */
    @c_2("payMoneyStatus")
     private String mPayMoneyStatus;

    public int getCardCoinNumber() {
        return mCardCoinNumber;
    }

    public String getCardDiscountDesc() {
        return mCardDiscountDesc;
    }

    public int getCardDiscountPrice() {
        return mCardDiscountPrice;
    }

    public String getCardId() {
        return mCardId;
    }

    public String getCardName() {
        return mCardName;
    }

    public int getCardOriPrice() {
        return mCardOriPrice;
    }

    public String getPayId() {
        return mPayId;
    }

    public String getPayMoneyStatus() {
        return mPayMoneyStatus;
    }

    public String getPayWay() {
        return mPayWay;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public long getUserId() {
        return mUserId;
    }

    public void setCardCoinNumber(int cardCoinNumber) {
        mCardCoinNumber = cardCoinNumber;
    }

    public void setCardDiscountDesc(String cardDiscountDesc) {
        mCardDiscountDesc = cardDiscountDesc;
    }

    public void setCardDiscountPrice(int cardDiscountPrice) {
        mCardDiscountPrice = cardDiscountPrice;
    }

    public void setCardId(String cardId) {
        mCardId = cardId;
    }

    public void setCardName(String cardName) {
        mCardName = cardName;
    }

    public void setCardOriPrice(int cardOriPrice) {
        mCardOriPrice = cardOriPrice;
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

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }
}
