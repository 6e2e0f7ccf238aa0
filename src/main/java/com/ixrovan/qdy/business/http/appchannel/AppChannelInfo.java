/*
 * Holds one app channel record (id, name, description and timestamp) that Gson fills from the
 * annotated JSON keys. Android can pass it between components as a Parcelable. writeToParcel and
 * CREATOR both handle the three strings first and the timestamp last, in one fixed order, so the
 * two must change together.
 */
package com.ixrovan.qdy.business.http.appchannel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppChannelInfo implements Parcelable {

    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("channelName")
    private String mChannelName;
    @SerializedName("channelDesc")
    private String mChannelDesc;

    @SerializedName("timestamp")
    private long mTimestamp;


    /**
     * Reads the fields in the order writeToParcel writes them: channel id, name, description, then
     * timestamp. A mismatch would shift every later value into the wrong field, or read a long
     * where a string was written.
     */
    public static final Creator<AppChannelInfo> CREATOR = new Creator<AppChannelInfo>() {
        @Override
        public AppChannelInfo createFromParcel(Parcel parcel) {
            AppChannelInfo object = new AppChannelInfo();
            ((AppChannelInfo) object).mChannelId = parcel.readString();
            ((AppChannelInfo) object).mChannelName = parcel.readString();
            ((AppChannelInfo) object).mChannelDesc = parcel.readString();
            ((AppChannelInfo) object).mTimestamp = parcel.readLong();

            return object;

        }

        @Override
        public AppChannelInfo[] newArray(int size) {
            return new AppChannelInfo[size];
        }
    };

    // getter
    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getChannelDesc() {
        return mChannelDesc;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    // setter
    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setChannelDesc(String channelDesc) {
        mChannelDesc = channelDesc;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // Zero means no field needs special marshalling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mChannelId);
        parcel.writeString(mChannelName);
        parcel.writeString(mChannelDesc);

        // The timestamp is written last, to match the final readLong in createFromParcel.
        parcel.writeLong(mTimestamp);
    }
}
