/*
 * Holds the order ID and work ID returned after buying a work, filled by Gson from the response
 * and passed between Android components as a Parcelable. Both fields are written and read in the
 * same fixed order.
 */
package com.ixrovan.qdy.business.http.buyworks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 购买作品时的信息
 */

public class BuyWorksInfo implements Parcelable {

    /**
     * Filled from the JSON "orderId" key and stays null when the server omits it.
     */
    @SerializedName(value = "orderId")// 订单ID或者交易流水查询号, 字符串
    private String mOrderId;

    @SerializedName(value = "worksId")// 作品ID，字符串
    private String mWorksId;

    public BuyWorksInfo() {
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getWorksId() {
        return mWorksId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setWorksId(String worksId) {
        mWorksId = worksId;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel keeps only positions, so the order ID must come before the work ID here and
        // in createFromParcel.
        dest.writeString(mOrderId);
        dest.writeString(mWorksId);
    }

    public static final Creator<BuyWorksInfo> CREATOR = new Creator<BuyWorksInfo>() {
        @Override
        public BuyWorksInfo createFromParcel(Parcel source) {
            BuyWorksInfo bean = new BuyWorksInfo();
            // Reads follow the write order: the order ID first, then the work ID.
            bean.mOrderId = source.readString();
            bean.mWorksId = source.readString();
            return bean;
        }

        @Override
        public BuyWorksInfo[] newArray(int size) {
            return new BuyWorksInfo[size];
        }
    };
}
