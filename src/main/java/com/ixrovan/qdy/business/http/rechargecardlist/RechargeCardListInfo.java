/*
 * Holds one recharge card as read from JSON by Gson and passed between Android components as a
 * Parcelable. Each SerializedName key binds a JSON field to a private member. writeToParcel and
 * CREATOR.createFromParcel must handle the same eight values in the same order, because a Parcel
 * carries no field names.
 */
package com.ixrovan.qdy.business.http.rechargecardlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RechargeCardListInfo implements Parcelable{

    /**充值卡编号*/
    @SerializedName("cardId")
    private String    mCardId;
    /**充值卡名称*/
    @SerializedName("cardName")
    private String    mCardName;
    /**充值卡面额(充值币)*/
    @SerializedName("cardCoinNumber")
    private int       mCardCoinNumber;
    /**充值卡原价*/
    @SerializedName("cardOriPrice")
    private int       mCardOriPrice;
    /**充值卡优惠价格*/
    @SerializedName("cardDiscountPrice")
    private int       mCardDiscountPrice;
    /**充值卡优惠描述*/
    @SerializedName("cardDiscountDesc")
    private String    mCardDiscountDesc;
    /**充值卡状态*/
    @SerializedName("cardStatus")
    private String    mCardStatus;

    /**
     * Gson sets this only when the reply has a "timestamp" key; otherwise it stays 0, just as
     * missing int prices stay 0 and missing strings stay null.
     */
    @SerializedName("timestamp")
    private long mTimestamp;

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

    public String getCardStatus() {
        return mCardStatus;
    }

    public long getTimestamp() {
        return mTimestamp;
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

    public void setCardStatus(String cardStatus) {
        mCardStatus = cardStatus;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, name, coin number, original price, discount price, discount description,
     * status, timestamp. A new field must go in at the same position here and in createFromParcel,
     * or every later read lands on the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCardId);
        dest.writeString(mCardName);
        dest.writeInt(mCardCoinNumber);
        dest.writeInt(mCardOriPrice);
        dest.writeInt(mCardDiscountPrice);
        dest.writeString(mCardDiscountDesc);
        dest.writeString(mCardStatus);
        dest.writeLong(mTimestamp);
    }

    /**
     * Android looks up this static field by name to rebuild the object. It creates an empty
     * instance and fills the private fields directly, without the setters.
     */
    public static final Creator<RechargeCardListInfo> CREATOR = new Creator<RechargeCardListInfo>() {
        @Override
        public RechargeCardListInfo createFromParcel(Parcel in) {
            RechargeCardListInfo res = new RechargeCardListInfo();
            res.mCardId = in.readString();
            res.mCardName = in.readString();
            res.mCardCoinNumber = in.readInt();
            res.mCardOriPrice = in.readInt();
            res.mCardDiscountPrice = in.readInt();
            res.mCardDiscountDesc = in.readString();
            res.mCardStatus = in.readString();
            res.mTimestamp = in.readLong();
            return res;
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        @Override
        public RechargeCardListInfo[] newArray(int size) {
            return new RechargeCardListInfo[size];
        }
    };
}
