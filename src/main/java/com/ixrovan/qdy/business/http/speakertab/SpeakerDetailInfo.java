/*
 * Carries one speaker tab's id, name, visibility value and timestamp, filled from JSON through its
 * @SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR must stay in step, because they write and read the same four fields in the same order:
 * the three strings first, then the long.
 */
package com.ixrovan.qdy.business.http.speakertab;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 声优分类明细
 *
 */
public class SpeakerDetailInfo implements Parcelable {
    @SerializedName("speakerTabId")
    private String mSpeakerTabId;

    @SerializedName("speakerTabName")
    private String mSpeakerTabName;

    /**
     * Kept as a string, not a boolean, and its value is passed through as given.
     */
    @SerializedName("speakerTabVisible")
    private String mSpeakerTabVisible;

    @SerializedName("timestamp")
    private long mTimestamp;

    public String getSpeakerTabId() {
        return mSpeakerTabId;
    }

    public String getSpeakerTabName() {
        return mSpeakerTabName;
    }

    public String getSpeakerTabVisible() {
        return mSpeakerTabVisible;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setSpeakerTabId(String speakerTabId) {
        this.mSpeakerTabId = speakerTabId;
    }

    public void setSpeakerTabName(String speakerTabName) {
        this.mSpeakerTabName = speakerTabName;
    }

    public void setSpeakerTabVisible(String speakerTabVisible) {
        this.mSpeakerTabVisible = speakerTabVisible;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSpeakerTabId);
        dest.writeString(mSpeakerTabName);
        dest.writeString(mSpeakerTabVisible);
        dest.writeLong(mTimestamp);
    }

    /**
     * Builds an empty object and fills it through the setters in writeToParcel's order. A new
     * field needs a read here at the matching position, or every later value is read from the
     * wrong slot.
     */
    public static final Creator<SpeakerDetailInfo> CREATOR = new Parcelable.Creator<SpeakerDetailInfo>() {

        @Override
        public SpeakerDetailInfo createFromParcel(Parcel source) {
            SpeakerDetailInfo info = new SpeakerDetailInfo();
            info.setSpeakerTabId(source.readString());
            info.setSpeakerTabName(source.readString());
            info.setSpeakerTabVisible(source.readString());
            info.setTimestamp(source.readLong());
            return info;
        }

        @Override
        public SpeakerDetailInfo[] newArray(int size) {
            return new SpeakerDetailInfo[size];
        }

    };

}
