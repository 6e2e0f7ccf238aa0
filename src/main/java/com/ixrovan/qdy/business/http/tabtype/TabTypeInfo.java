/*
 * Holds one tab entry. It is filled either from JSON through the SerializedName keys or from a
 * Parcel through CREATOR. writeToParcel writes three strings and then a long, and createFromParcel
 * reads them back in that same order, so both sides must change together. Visibility is kept as a
 * string rather than a boolean, so callers compare its text themselves.
 */
package com.ixrovan.qdy.business.http.tabtype;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TabTypeInfo implements Parcelable {
    @SerializedName(value = "tabId")
    private String mTabId;
    @SerializedName(value = "tabName")
    private String mTabName;
    @SerializedName(value = "tabVisible")
    private String mTabVisible;
    /**
     * Read last from the Parcel as a long; a timestamp key missing from the JSON leaves it at 0.
     */
    @SerializedName(value = "timestamp")
    private long mTimestamp;

    public TabTypeInfo() {
    }

    public String getTabId() {
        return mTabId;
    }

    public String getTabName() {
        return mTabName;
    }

    public String getTabVisible() {
        return mTabVisible;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTabId(String tabId) {
        this.mTabId = tabId;
    }

    public void setTabName(String tabName) {
        this.mTabName = tabName;
    }

    public void setTabVisible(String tabVisible) {
        this.mTabVisible = tabVisible;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public static final Creator<TabTypeInfo> CREATOR = new Creator<TabTypeInfo>() {

        @Override
        public TabTypeInfo createFromParcel(Parcel source) {
            // Fields are assigned directly, in the exact order writeToParcel wrote them; reading
            // mTimestamp before the strings would misread the bytes.
            TabTypeInfo tabTypeInfo = new TabTypeInfo();
            tabTypeInfo.mTabId = source.readString();
            tabTypeInfo.mTabName = source.readString();
            tabTypeInfo.mTabVisible = source.readString();
            tabTypeInfo.mTimestamp = source.readLong();
            return tabTypeInfo;
        }

        @Override
        public TabTypeInfo[] newArray(int size) {
            return new TabTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTabId);
        dest.writeString(mTabName);
        dest.writeString(mTabVisible);
        dest.writeLong(mTimestamp);
    }

}
