/*
 * Holds one background music category as Gson maps it from JSON by the serialized key names, and
 * lets the same object pass between Android components as a Parcelable. Reading and writing a
 * Parcel work by position, not by key: writeToParcel puts three strings and then one long, and
 * CREATOR reads them back in that same order. Adding, removing or reordering a field means
 * changing both sides together.
 */
package com.ixrovan.qdy.business.http.bgmusictab;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 背景音乐分类信息
 */

public class BgMusicDetailInfo implements Parcelable {

    @SerializedName(value = "bgMusicTabId")
    private String mBgMusicTabId;// 背景音乐分类ID，字符串

    @SerializedName(value = "bgMusicTabName")
    private String mBgMusicTabName;// 背景音乐分类名称，字符串

    /**
     * Visibility is kept as a string exactly as the server sends it, not converted to a boolean,
     * so callers compare the text themselves.
     */
    @SerializedName(value = "bgMusicTabVisible")
    private String mBgMusicTabVisible;// 背景音乐分类是否可见，字符串

    @SerializedName(value = "timestamp")
    private long mTimestamp;// 时间戳，数字

    public BgMusicDetailInfo() {
    }

    public String getBgMusicTabId() {
        return mBgMusicTabId;
    }

    public String getBgMusicTabName() {
        return mBgMusicTabName;
    }

    public String getBgMusicTabVisible() {
        return mBgMusicTabVisible;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setBgMusicTabId(String bgMusicTabId) {
        mBgMusicTabId = bgMusicTabId;
    }

    public void setBgMusicTabName(String bgMusicTabName) {
        mBgMusicTabName = bgMusicTabName;
    }

    public void setBgMusicTabVisible(String bgMusicTabVisible) {
        mBgMusicTabVisible = bgMusicTabVisible;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the Parcel framework that no file descriptors or other special objects
        // are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel carries no field names, so this order must match the reads in
        // createFromParcel.
        dest.writeString(mBgMusicTabId);
        dest.writeString(mBgMusicTabName);
        dest.writeString(mBgMusicTabVisible);
        dest.writeLong(mTimestamp);
    }

    public static final Creator<BgMusicDetailInfo> CREATOR = new Creator<BgMusicDetailInfo>() {
        @Override
        public BgMusicDetailInfo createFromParcel(Parcel source) {
            BgMusicDetailInfo bean = new BgMusicDetailInfo();
            // Reads follow the write order: id, name, visibility, timestamp.
            bean.mBgMusicTabId = source.readString();
            bean.mBgMusicTabName = source.readString();
            bean.mBgMusicTabVisible = source.readString();
            bean.mTimestamp = source.readLong();
            return bean;
        }

        @Override
        public BgMusicDetailInfo[] newArray(int size) {
            return new BgMusicDetailInfo[size];
        }
    };
}
