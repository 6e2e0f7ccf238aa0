/*
 * Describes one speaker as it arrives in the speaker JSON replies, read by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. Besides names and
 * text it carries image and resource URIs, file size and MD5, a usage count, emotion fields and a
 * timestamp. writeToParcel and CREATOR.createFromParcel must handle the same seventeen values in
 * the same order and with matching types, because a Parcel stores values by position only.
 */
package com.ixrovan.qdy.business.http.speaker;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpeakerInfo implements Parcelable{
    @SerializedName("speakerId")
    private String  mSpeakerId;
    @SerializedName("speakerCode")
    private String  mSpeakerCode;
    @SerializedName("speakerName")
    private String  mSpeakerName;
    /**
     * Kept as a short. It is written to the Parcel as an int and narrowed back on read, which
     * loses nothing because the int came from a short.
     */
    @SerializedName("speakerSex")
    private short   mSpeakerSex;
    @SerializedName("speakerDesc")
    private String  mSpeakerDesc;
    @SerializedName("speakerImgUri")
    private String  mSpeakerImgUri;
    @SerializedName("speakerResUri")
    private String  mSpeakerResUri;
    @SerializedName("speakerEngineType")
    private String  mSpeakerEngineType;
    @SerializedName("speakerVisible")
    private String  mSpeakerVisible;
    @SerializedName("useTimes")
    private long    mUseTimes;
    /**
     * Held as a long, so values beyond the int limit of 2147483647 are kept intact.
     */
    @SerializedName("fileSize")
    private long    mFileSize;
    @SerializedName("fileMd5")
    private String  mFileMd5;
    /**
     * Gson's String reading also accepts a JSON boolean or number here and stores it as text, so
     * true becomes "true".
     */
    @SerializedName("isNew")
    private String  mIsNew;
    @SerializedName("emoCatalog")
    private String  mEmoCatalog;
    @SerializedName("emoDesc")
    private String  mEmoDesc;
    /**
     * Stays 0.0 when the reply has no "emoIntensity" key.
     */
    @SerializedName("emoIntensity")
    private float mEmoIntensity;

    @SerializedName("timestamp")
    private long mTimestamp;

    public long getUseTimes() {
        return mUseTimes;
    }

    public String getSpeakerVisible() {
        return mSpeakerVisible;
    }

    public short getSpeakerSex() {
        return mSpeakerSex;
    }

    public String getSpeakerName() {
        return mSpeakerName;
    }

    public String getSpeakerImgUri() {
        return mSpeakerImgUri;
    }

    public String getSpeakerId() {
        return mSpeakerId;
    }

    public String getSpeakerEngineType() {
        return mSpeakerEngineType;
    }

    public String getSpeakerDesc() {
        return mSpeakerDesc;
    }

    public String getSpeakerCode() {
        return mSpeakerCode;
    }

    public String getEmoCatalog() {
        return mEmoCatalog;
    }

    public String getEmoDesc() {
        return mEmoDesc;
    }

    public float getEmoIntensity() {
        return mEmoIntensity;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public String getIsNew() {
        return mIsNew;
    }

    public String getSpeakerResUri() {
        return mSpeakerResUri;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field; the other setters of this form rely on it as well.
     */
    public void setUseTimes(long mUseTimes) {
        this.mUseTimes = mUseTimes;
    }

    public void setSpeakerVisible(String mSpeakerVisible) {
        this.mSpeakerVisible = mSpeakerVisible;
    }

    public void setSpeakerSex(short mSpeakerSex) {
        this.mSpeakerSex = mSpeakerSex;
    }

    public void setSpeakerResUri(String mSpeakerResUri) {
        this.mSpeakerResUri = mSpeakerResUri;
    }

    public void setSpeakerName(String mSpeakerName) {
        this.mSpeakerName = mSpeakerName;
    }

    public void setSpeakerImgUri(String mSpeakerImgUri) {
        this.mSpeakerImgUri = mSpeakerImgUri;
    }

    public void setSpeakerId(String mSpeakerId) {
        this.mSpeakerId = mSpeakerId;
    }

    public void setSpeakerEngineType(String mSpeakerEngineType) {
        this.mSpeakerEngineType = mSpeakerEngineType;
    }

    public void setSpeakerDesc(String mSpeakerDesc) {
        this.mSpeakerDesc = mSpeakerDesc;
    }

    public void setSpeakerCode(String mSpeakerCode) {
        this.mSpeakerCode = mSpeakerCode;
    }

    public void setIsNew(String mIsNew) {
        this.mIsNew = mIsNew;
    }

    public void setFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public void setFileMd5(String mFileMd5) {
        this.mFileMd5 = mFileMd5;
    }

    public void setEmoIntensity(float mEmoIntensity) {
        this.mEmoIntensity = mEmoIntensity;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setEmoDesc(String mEmoDesc) {
        this.mEmoDesc = mEmoDesc;
    }

    public void setEmoCatalog(String mEmoCatalog) {
        this.mEmoCatalog = mEmoCatalog;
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
     * The writes follow field declaration order. A new field must be inserted at the same position
     * here and in createFromParcel, or each later read picks up its neighbour's value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSpeakerId);
        dest.writeString(mSpeakerCode);
        dest.writeString(mSpeakerName);
        // The short is widened to an int here and cast back with (short) in createFromParcel. If
        // the field's type changes, both sides must change together.
        dest.writeInt(mSpeakerSex);
        dest.writeString(mSpeakerDesc);
        dest.writeString(mSpeakerImgUri);
        dest.writeString(mSpeakerResUri);
        dest.writeString(mSpeakerEngineType);
        dest.writeString(mSpeakerVisible);
        dest.writeLong(mUseTimes);
        dest.writeLong(mFileSize);
        dest.writeString(mFileMd5);
        dest.writeString(mIsNew);
        dest.writeString(mEmoCatalog);
        dest.writeString(mEmoDesc);
        // Written as a float and read back with readFloat. Mixing this with an int or long call
        // would misread every value after it.
        dest.writeFloat(mEmoIntensity);
        dest.writeLong(mTimestamp);
    }

    /**
     * Android finds this static field by name when unparcelling. It creates an empty SpeakerInfo
     * and assigns the private fields directly, in the write order.
     */
    public static final Creator<SpeakerInfo> CREATOR = new Creator<SpeakerInfo>() {
        @Override
        public SpeakerInfo createFromParcel(Parcel in) {
            SpeakerInfo res = new SpeakerInfo();
            res.mSpeakerId = in.readString();
            res.mSpeakerCode = in.readString();
            res.mSpeakerName = in.readString();
            // Narrows the int that writeToParcel widened from the short field.
            res.mSpeakerSex = (short) in.readInt();
            res.mSpeakerDesc = in.readString();
            res.mSpeakerImgUri = in.readString();
            res.mSpeakerResUri = in.readString();
            res.mSpeakerEngineType = in.readString();
            res.mSpeakerVisible = in.readString();
            res.mUseTimes = in.readLong();
            res.mFileSize = in.readLong();
            res.mFileMd5 = in.readString();
            res.mIsNew = in.readString();
            res.mEmoCatalog = in.readString();
            res.mEmoDesc = in.readString();
            res.mEmoIntensity = in.readFloat();
            res.mTimestamp = in.readLong();
            return res;
        }

        // Returns an array of nulls of the requested size for the framework to fill.
        @Override
        public SpeakerInfo[] newArray(int size) {
            return new SpeakerInfo[size];
        }
    };
}
