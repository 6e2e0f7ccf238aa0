/*
 * Describes one VIP card with its name, prices, discount text, duration, status and timestamp. It
 * is filled from JSON through the SerializedName keys or rebuilt from a Parcel by CREATOR.
 * writeToParcel and createFromParcel handle the eight fields in the same order and with the same
 * types: string, string, int, int, string, int, string, long. Any field that is added or moved
 * must change in both places together. Prices and duration are stored as ints, so the JSON must
 * give whole numbers for them.
 */
package com.ixrovan.qdy.business.http.vipcardlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VipCardListInfo implements Parcelable {
    @SerializedName(value = "cardId")
    private String mCardId;
    @SerializedName(value = "cardName")
    private String mCardName;
    /**
     * Original and discounted prices are separate ints, and the model computes no difference
     * between them.
     */
    @SerializedName(value = "cardOriPrice")
    private int mCardOriPrice;
    @SerializedName(value = "cardDiscountPrice")
    private int mCardDiscountPrice;
    @SerializedName(value = "cardDiscountDesc")
    private String mCardDiscountDesc;
    @SerializedName(value = "cardDuration")
    private int mCardDuration;//cardDuration
    /**
     * Status is text rather than a number or enum, so callers match its value as a string.
     */
    @SerializedName(value = "cardStatus")
    private String mCardStatus;
    @SerializedName(value = "timestamp")
    private long mTimestamp;

    public VipCardListInfo() {
    }

    public String getCardDiscountDesc() {
        return mCardDiscountDesc;
    }

    public int getCardDiscountPrice() {
        return mCardDiscountPrice;
    }

    public int getCardDuration() {
        return mCardDuration;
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

    public void setCardDiscountDesc(String cardDiscountDesc) {
        this.mCardDiscountDesc = cardDiscountDesc;
    }

    public void setCardDiscountPrice(int cardDiscountPrice) {
        this.mCardDiscountPrice = cardDiscountPrice;
    }

    public void setCardDuration(int cardDuration) {
        this.mCardDuration = cardDuration;
    }

    public void setCardId(String cardId) {
        this.mCardId = cardId;
    }

    public void setCardName(String cardName) {
        this.mCardName = cardName;
    }

    public void setCardOriPrice(int cardOriPrice) {
        this.mCardOriPrice = cardOriPrice;
    }

    public void setCardStatus(String cardStatus) {
        this.mCardStatus = cardStatus;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public static final Creator<VipCardListInfo> CREATOR =  new Creator<VipCardListInfo>() {

        @Override
        public VipCardListInfo createFromParcel(Parcel source) {
            // Reads fields straight into the new object in writeToParcel's order. The ints must
            // stay at positions three, four and six, or the later strings would be read from the
            // wrong bytes.
            VipCardListInfo rechargeCardListInfo = new VipCardListInfo();
            rechargeCardListInfo.mCardId = source.readString();
            rechargeCardListInfo.mCardName = source.readString();
            rechargeCardListInfo.mCardOriPrice = source.readInt();
            rechargeCardListInfo.mCardDiscountPrice = source.readInt();
            rechargeCardListInfo.mCardDiscountDesc = source.readString();
            rechargeCardListInfo.mCardDuration = source.readInt();
            rechargeCardListInfo.mCardStatus = source.readString();
            rechargeCardListInfo.mTimestamp = source.readLong();
            return rechargeCardListInfo;
        }

        @Override
        public VipCardListInfo[] newArray(int size) {
            return new VipCardListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records a null string as null, and readString returns it as null again.
        dest.writeString(mCardId);
        dest.writeString(mCardName);
        dest.writeInt(mCardOriPrice);
        dest.writeInt(mCardDiscountPrice);
        dest.writeString(mCardDiscountDesc);
        dest.writeInt(mCardDuration);
        dest.writeString(mCardStatus);
        dest.writeLong(mTimestamp);
    }

}
