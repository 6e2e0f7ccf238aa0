/*
 * Holds one payment record mapped from JSON by the Gson SerializedName keys on its fields. It is
 * used singly in PayDetailResponse and as list items in PayListResponse. It carries no logic. Of
 * its fields, only the payment status is read elsewhere in these files, by
 * QueryPayResultHelperImpl, which treats "1" as done.
 */
package com.ixrovan.qdy.business.http.paydetail;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    @SerializedName("userId")
     private long mUserId;
    @SerializedName("payId")
     private String mPayId;
    @SerializedName("cardId")
     private String mCardId;
    @SerializedName("cardName")
     private String mCardName;
    @SerializedName("timestamp")
     private long mTimestamp;
    /**
     * Prices are plain ints with no currency or unit conversion done here, and a missing key
     * leaves 0.
     */
    @SerializedName("cardDiscountPrice")
     private int mCardDiscountPrice;
    @SerializedName("cardDiscountDesc")
     private String mCardDiscountDesc;
    @SerializedName("cardOriPrice")
     private int mCardOriPrice;
    /**
     * Coin count as an int; 0 when the key is absent from the reply.
     */
    @SerializedName("cardCoinNumber")
     private int mCardCoinNumber;
    /**
     * The payment method is kept as the raw string from the reply.
     */
    @SerializedName("payWay")
     private String mPayWay;
    /**
     * QueryPayResultHelperImpl compares this against "1". Any other value, including null from a
     * missing key or a null PayInfo, makes the poller try again until its attempt limit.
     */
    @SerializedName("payMoneyStatus")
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
