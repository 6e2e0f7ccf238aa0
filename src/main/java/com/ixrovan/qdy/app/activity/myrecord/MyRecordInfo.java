/*
 * Parcelable holder for one recording's title, file path and timestamp, used to pass a record
 * between screens in an Intent extra.
 */
package com.ixrovan.qdy.app.activity.myrecord;

import android.os.Parcel;
import android.os.Parcelable;

public class MyRecordInfo implements Parcelable {
    private String mTitle;
    private String mPath;
    private long mTimestamp;

    public String getPath() {
        return mPath;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: title, path, then timestamp.
     * Changing one order without the other mixes up the fields.
     */
    public static final Parcelable.Creator<MyRecordInfo> CREATOR = new Parcelable.Creator<MyRecordInfo>() {
        @Override
        public MyRecordInfo createFromParcel(Parcel source) {
            MyRecordInfo info = new MyRecordInfo();
            info.mTitle = source.readString();
            info.mPath = source.readString();
            info.mTimestamp = source.readLong();
            return info;
        }

        @Override
        public MyRecordInfo[] newArray(int size) {
            return new MyRecordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CREATOR.createFromParcel.
        dest.writeString(mTitle);
        dest.writeString(mPath);
        dest.writeLong(mTimestamp);
    }
}
