/*
 * Holds one background-music record, filled from JSON by the SerializedName keys and passed
 * between Android components as a Parcelable. BgMusicResponse holds one of these, and
 * BgMusicListResponse holds a list of them. writeToParcel and CREATOR.createFromParcel handle the
 * same eleven fields in the same order, so the parcel layout is purely positional. Any field that
 * is added, removed or moved must be changed identically in both methods.
 */
package com.ixrovan.qdy.business.http.bgmusic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description：背景音乐信息实体类
 */

public class BgMusicInfo implements Parcelable {

    @SerializedName("bgMusicId")
    private String mBgMusicId;
    @SerializedName("bgMusicName")
    private String mBgMusicName;
    @SerializedName("bgMusicDesc")
    private String mBgMusicDesc;
    @SerializedName("bgMusicImgUri")
    private String mBgMusicImgUri;
    @SerializedName("bgMusicResUri")
    private String mBgMusicResUri;
    /**
     * Kept as an int and parceled with writeInt/readInt.
     */
    @SerializedName("useTimes")
    private int mUseTimes;
    /**
     * Both of these are longs and travel as two consecutive writeLong values, so their relative
     * order matters too.
     */
    @SerializedName("fileSize")
    private long mFileSize;
    @SerializedName("playDuration")
    private long mPlayDuration;
    @SerializedName("bgMusicVisible")
    private String mBgMusicVisible;
    @SerializedName("fileMd5")
    private String mFileMd5;
    @SerializedName("timestamp")
    private long mTimestamp;

    /**
     * Reads the five leading strings, then the int, the two longs, the two strings and the final
     * long, matching writeToParcel step for step; any mismatch misaligns every later field.
     */
    public static final Creator<BgMusicInfo> CREATOR = new Creator<BgMusicInfo>() {
        @Override
        public BgMusicInfo createFromParcel(Parcel source) {
            // Fields are assigned directly on a default-constructed instance.
            BgMusicInfo info = new BgMusicInfo();

            info.mBgMusicId = source.readString();
            info.mBgMusicName = source.readString();
            info.mBgMusicDesc = source.readString();
            info.mBgMusicImgUri = source.readString();
            info.mBgMusicResUri = source.readString();
            info.mUseTimes = source.readInt();
            info.mFileSize = source.readLong();
            info.mPlayDuration = source.readLong();
            info.mBgMusicVisible = source.readString();
            info.mFileMd5 = source.readString();
            info.mTimestamp = source.readLong();

            return info;
        }

        @Override
        public BgMusicInfo[] newArray(int size) {
            return new BgMusicInfo[size];
        }
    };

    public String getBgMusicDesc() {
        return mBgMusicDesc;
    }

    public String getBgMusicId() {
        return mBgMusicId;
    }

    public String getBgMusicImgUri() {
        return mBgMusicImgUri;
    }

    public String getBgMusicName() {
        return mBgMusicName;
    }

    public String getBgMusicResUri() {
        return mBgMusicResUri;
    }

    public String getBgMusicVisible() {
        return mBgMusicVisible;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public long getPlayDuration() {
        return mPlayDuration;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getUseTimes() {
        return mUseTimes;
    }

    public void setBgMusicDesc(String bgMusicDesc) {
        mBgMusicDesc = bgMusicDesc;
    }

    public void setBgMusicId(String bgMusicId) {
        mBgMusicId = bgMusicId;
    }

    public void setBgMusicImgUri(String bgMusicImgUri) {
        mBgMusicImgUri = bgMusicImgUri;
    }

    public void setBgMusicName(String bgMusicName) {
        mBgMusicName = bgMusicName;
    }

    public void setBgMusicResUri(String bgMusicResUri) {
        mBgMusicResUri = bgMusicResUri;
    }

    public void setBgMusicVisible(String bgMusicVisible) {
        mBgMusicVisible = bgMusicVisible;
    }

    public void setFileMd5(String fileMd5) {
        mFileMd5 = fileMd5;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public void setPlayDuration(long playDuration) {
        mPlayDuration = playDuration;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setUseTimes(int useTimes) {
        mUseTimes = useTimes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBgMusicId);
        dest.writeString(mBgMusicName);
        dest.writeString(mBgMusicDesc);
        dest.writeString(mBgMusicImgUri);
        dest.writeString(mBgMusicResUri);
        dest.writeInt(mUseTimes);
        dest.writeLong(mFileSize);
        dest.writeLong(mPlayDuration);
        dest.writeString(mBgMusicVisible);
        dest.writeString(mFileMd5);
        dest.writeLong(mTimestamp);
    }
}
