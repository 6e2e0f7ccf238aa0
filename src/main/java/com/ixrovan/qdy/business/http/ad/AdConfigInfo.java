/*
 * Holds one ad configuration record that Gson fills from the JSON keys in the annotations, and
 * that can be passed between Android components as a Parcelable. writeToParcel writes the six
 * fields in a fixed order: id, manufacturer, app id, ad type, ad code, then timestamp. CREATOR
 * reads them back in that same order, so the two must always be changed together.
 */
package com.ixrovan.qdy.business.http.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdConfigInfo implements Parcelable {

    @SerializedName("id")
    private long mId;
    @SerializedName("adManufacturer")
    private String mAdManufacturer;
    @SerializedName("appId")
    private String mAppId;
    @SerializedName("adType")
    private String mAdType;
    @SerializedName("adCode")
    private String adCode;
    @SerializedName("timestamp")
    private long mTimestamp;

    /**
     * CREATOR builds a blank instance with the no-argument constructor and reads each field in
     * exactly the order writeToParcel wrote it. Adding, removing or reordering a field on only one
     * side makes every later read pick up a neighbour's value.
     */
    public static final Creator<AdConfigInfo> CREATOR = new Creator<AdConfigInfo>() {
        @Override
        public AdConfigInfo createFromParcel(Parcel parcel) {
            AdConfigInfo object = new AdConfigInfo();
            ((AdConfigInfo) object).mId = parcel.readLong();
            ((AdConfigInfo) object).mAdManufacturer = parcel.readString();
            ((AdConfigInfo) object).mAppId = parcel.readString();
            ((AdConfigInfo) object).mAdType = parcel.readString();
            ((AdConfigInfo) object).adCode = parcel.readString();
            ((AdConfigInfo) object).mTimestamp = parcel.readLong();

            return object;

        }

        @Override
        public AdConfigInfo[] newArray(int size) {
            return new AdConfigInfo[size];
        }
    };

    // getter
    public long getId() {
        return mId;
    }

    public String getAdManufacturer() {
        return mAdManufacturer;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAdType() {
        return mAdType;
    }

    public String getAdCode() {
        return adCode;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    // setter
    public void setId(long id) {
        mId = id;
    }

    public void setAdManufacturer(String adManufacturer) {
        mAdManufacturer = adManufacturer;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAdType(String adType) {
        mAdType = adType;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other object that needs special
        // marshalling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is not used; the longs and strings go in the same sequence that
        // createFromParcel reads back.
        parcel.writeLong(mId);
        parcel.writeString(mAdManufacturer);
        parcel.writeString(mAppId);
        parcel.writeString(mAdType);
        parcel.writeString(adCode);
        parcel.writeLong(mTimestamp);
    }
}
