/*
 * Holds one order entry from a JSON reply, mapped by the Gson SerializedName keys on its fields.
 * Renaming a field is harmless, but changing a key breaks the mapping. It has a plain getter and
 * setter per field and no logic, and OrderListResponse carries a list of these.
 */
package com.ixrovan.qdy.business.http.order;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    @SerializedName("userId")
     private long mUserId;
    @SerializedName("worksId")
     private String mWorksId;
    @SerializedName("orderId")
     private String mOrderId;
    /**
     * Stored as a raw long; no conversion or unit handling is done here.
     */
    @SerializedName("timestamp")
     private long mTimestamp;
    /**
     * A plain int count; a reply without this key leaves it at 0.
     */
    @SerializedName("coinConsumeNumber")
     private int mCoinConsumeNumber;
    /**
     * Both status values are stored as the unparsed strings from the reply, and nothing in these
     * files interprets them.
     */
    @SerializedName("orderOutputStatus")
     private String mOrderOutputStatus;
    @SerializedName("orderDeleteStatus")
     private String mOrderDeleteStatus;

    public int getCoinConsumeNumber() {
        return mCoinConsumeNumber;
    }

    public String getOrderDeleteStatus() {
        return mOrderDeleteStatus;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getOrderOutputStatus() {
        return mOrderOutputStatus;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getWorksId() {
        return mWorksId;
    }

    public void setCoinConsumeNumber(int coinConsumeNumber) {
        mCoinConsumeNumber = coinConsumeNumber;
    }

    public void setOrderDeleteStatus(String orderDeleteStatus) {
        mOrderDeleteStatus = orderDeleteStatus;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setOrderOutputStatus(String orderOutputStatus) {
        mOrderOutputStatus = orderOutputStatus;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void setWorksId(String worksId) {
        mWorksId = worksId;
    }
}
