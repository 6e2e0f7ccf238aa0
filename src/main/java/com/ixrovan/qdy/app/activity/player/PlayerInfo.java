/*
 * A Parcelable holder for one playback request: user, music, speaker and work ids, speech and
 * volume settings, the local file path and the page it came from. PlayerActivity reads it from the
 * intent extra "playerInfo", checks the file path, and passes it to PlayerPresenter. writeToParcel
 * and CREATOR handle the ten fields in one fixed order. Any new field must be added at the same
 * position in both, or every later field will be read into the wrong member.
 */
package com.ixrovan.qdy.app.activity.player;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerInfo implements Parcelable {

    /**
     * Values meant for mFromType; setFromType takes any int without checking against these.
     */
    public static final int FROM_HOME_PAGE = 1;
    public static final int FROM_WORKS_PAGE = 2;

    private long mUserId;
    private String mBgMusicId;
    private String mSpeakerId;
    private String mWorksId;
    private int mSpeechSpeed;
    private int mSpeechIntonation;
    private int mSpeakerVolume;
    private int mBgMusicVolume;
    /**
     * PlayerActivity checks this path with FileUtils.isFileExists before playing.
     */
    private String mFilePath;
    private int mFromType;

    public String getBgMusicId() {
        return mBgMusicId;
    }

    public int getBgMusicVolume() {
        return mBgMusicVolume;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public int getFromType() {
        return mFromType;
    }

    public String getSpeakerId() {
        return mSpeakerId;
    }

    public int getSpeakerVolume() {
        return mSpeakerVolume;
    }

    public int getSpeechIntonation() {
        return mSpeechIntonation;
    }

    public int getSpeechSpeed() {
        return mSpeechSpeed;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getWorksId() {
        return mWorksId;
    }

    public void setBgMusicId(String mBgMusicId) {
        this.mBgMusicId = mBgMusicId;
    }

    public void setBgMusicVolume(int mBgMusicVolume) {
        this.mBgMusicVolume = mBgMusicVolume;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setFromType(int mFromType) {
        this.mFromType = mFromType;
    }

    public void setSpeakerId(String mSpeakerId) {
        this.mSpeakerId = mSpeakerId;
    }

    public void setSpeakerVolume(int mSpeakerVolume) {
        this.mSpeakerVolume = mSpeakerVolume;
    }

    public void setSpeechIntonation(int mSpeechIntonation) {
        this.mSpeechIntonation = mSpeechIntonation;
    }

    public void setSpeechSpeed(int mSpeechSpeed) {
        this.mSpeechSpeed = mSpeechSpeed;
    }

    public void setUserId(long mUserId) {
        this.mUserId = mUserId;
    }

    public void setWorksId(String mWorksId) {
        this.mWorksId = mWorksId;
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is user id, three id strings, four ints, path, from type, and
        // createFromParcel must read in exactly this order.
        dest.writeLong(mUserId);
        dest.writeString(mBgMusicId);
        dest.writeString(mSpeakerId);
        dest.writeString(mWorksId);
        dest.writeInt(mSpeechSpeed);
        dest.writeInt(mSpeechIntonation);
        dest.writeInt(mSpeakerVolume);
        dest.writeInt(mBgMusicVolume);
        dest.writeString(mFilePath);
        dest.writeInt(mFromType);

    }

    public static final Parcelable.Creator<PlayerInfo> CREATOR = new Creator<PlayerInfo>() {
        @Override
        public PlayerInfo createFromParcel(Parcel source) {
            // Fields are set directly on a new instance instead of through the setters, in the
            // same order used by writeToParcel.
            PlayerInfo info = new PlayerInfo();
            info.mUserId = source.readLong();
            info.mBgMusicId = source.readString();
            info.mSpeakerId = source.readString();
            info.mWorksId = source.readString();
            info.mSpeechSpeed = source.readInt();
            info.mSpeechIntonation = source.readInt();
            info.mSpeakerVolume = source.readInt();
            info.mBgMusicVolume = source.readInt();
            info.mFilePath = source.readString();
            info.mFromType = source.readInt();
            return info;
        }

        @Override
        public PlayerInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable arrays require.
            return new PlayerInfo[size];
        }
    };
}
