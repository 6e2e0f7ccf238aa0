/*
 * Plain data holder for one entry of a tab's detail list. It combines a work's id, URIs and status
 * fields, speaker and speech settings, background music, file size and MD5, play counters, and the
 * owning user. Each field is bound to a JSON key by @SerializedName, so a Java field can be
 * renamed freely but the annotation string must match the server key. Unlike SpeakerDetailInfo it
 * is not Parcelable.
 */
package com.ixrovan.qdy.business.http.tabdetail;

import com.google.gson.annotations.SerializedName;

/**
 * 分类明细
 *
 */

public class TabDetailInfo {
    @SerializedName("bgMusicId")
    private String mBgMusicId;
    @SerializedName("bgMusicName")
    private String mBgMusicName;
    /**
     * Numeric fields like this one read 0 when the object was filled without that key, so a 0
     * can't be told apart from an absent value.
     */
    @SerializedName("bgMusicVolume")
    private int mBgMusicVolume;
    /**
     * Kept as text as received, and nothing here computes it or checks it against a file.
     */
    @SerializedName("fileMd5")
    private String mFileMd5;
    @SerializedName("fileSize")
    private long mFileSize;
    /**
     * playDuration and playTimes are both longs, and no unit is fixed here, so callers must agree
     * on it with the server.
     */
    @SerializedName("playDuration")
    private long mPlayDuration;
    @SerializedName("playTimes")
    private long mPlayTimes;
    @SerializedName("speakerDesc")
    private String mSpeakerDesc;
    @SerializedName("speakerId")
    private String mSpeakerId;

    @SerializedName("speakerName")
    private String mSpeakerName;

    /**
     * A short, not a string or an enum, and its numeric codes are passed through unchanged.
     */
    @SerializedName("speakerSex")
    private short mSpeakerSex;

    @SerializedName("speakerVolume")
    private int mSpeakerVolume;

    @SerializedName("speechIntonation")
    private int mSpeechIntonation;

    @SerializedName("speechSpeed")
    private int mSpeechSpeed;

    /**
     * A long with no unit or time zone applied here.
     */
    @SerializedName("timestamp")
    private long mTimestamp;

    /**
     * Text as received, with no length limit applied here.
     */
    @SerializedName("ttsContentSnapshot")
    private String mTtsContentSnapshot;

    /**
     * A long number, while mSpeakerId and mWorksId are strings, so code that compares ids must
     * keep the types apart.
     */
    @SerializedName("userId")
    private long mUserId;

    @SerializedName("userName")
    private String mUserName;

    /**
     * Both status fields are strings passed through as received, and no values are checked here.
     */
    @SerializedName("worksCreateStatus")
    private String mWorksCreateStatus;

    @SerializedName("worksDeleteStatus")
    private String mWorksDeleteStatus;

    @SerializedName("worksId")
    private String mWorksId;

    @SerializedName("worksImgUri")
    private String mWorksImgUri;

    /**
     * Both URI fields are plain strings that nothing here parses or validates.
     */
    @SerializedName("worksResUri")
    private String mWorksResUri;

    /**
     * The getters and setters do no checks and no copying, so null strings and any numbers pass
     * straight through.
     */
    public String getBgMusicId() {
        return mBgMusicId;
    }

    public String getBgMusicName() {
        return mBgMusicName;
    }

    public int getBgMusicVolume() {
        return mBgMusicVolume;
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

    public long getPlayTimes() {
        return mPlayTimes;
    }

    public String getSpeakerDesc() {
        return mSpeakerDesc;
    }

    public String getSpeakerId() {
        return mSpeakerId;
    }

    public String getSpeakerName() {
        return mSpeakerName;
    }

    public short getSpeakerSex() {
        return mSpeakerSex;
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

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getTtsContentSnapshot() {
        return mTtsContentSnapshot;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getWorksCreateStatus() {
        return mWorksCreateStatus;
    }

    public String getWorksDeleteStatus() {
        return mWorksDeleteStatus;
    }

    public String getWorksId() {
        return mWorksId;
    }

    public String getWorksImgUri() {
        return mWorksImgUri;
    }

    public String getWorksResUri() {
        return mWorksResUri;
    }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field rather than the parameter.
     */
    public void setBgMusicId(String mBgMusicId) {
        this.mBgMusicId = mBgMusicId;
    }

    /**
     * Same shadowing as in setBgMusicId: without this. the field would stay unchanged.
     */
    public void setBgMusicName(String mBgMusicName) {
        this.mBgMusicName = mBgMusicName;
    }

    public void setBgMusicVolume(int bgMusicVolume) {
        this.mBgMusicVolume = bgMusicVolume;
    }

    public void setFileMd5(String fileMd5) {
        this.mFileMd5 = fileMd5;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public void setPlayDuration(long playDuration) {
        this.mPlayDuration = playDuration;
    }

    public void setPlayTimes(long playTimes) {
        this.mPlayTimes = playTimes;
    }

    public void setSpeakerDesc(String speakerDesc) {
        this.mSpeakerDesc = speakerDesc;
    }

    public void setSpeakerId(String speakerId) {
        this.mSpeakerId = speakerId;
    }

    public void setSpeakerName(String speakerName) {
        this.mSpeakerName = speakerName;
    }

    public void setSpeakerSex(short speakerSex) {
        this.mSpeakerSex = speakerSex;
    }

    public void setSpeakerVolume(int speakerVolume) {
        this.mSpeakerVolume = speakerVolume;
    }

    public void setSpeechIntonation(int speechIntonation) {
        this.mSpeechIntonation = speechIntonation;
    }

    public void setSpeechSpeed(int speechSpeed) {
        this.mSpeechSpeed = speechSpeed;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setTtsContentSnapshot(String ttsContentSnapshot) {
        this.mTtsContentSnapshot = ttsContentSnapshot;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setWorksCreateStatus(String worksCreateStatus) {
        this.mWorksCreateStatus = worksCreateStatus;
    }

    public void setWorksDeleteStatus(String worksDeleteStatus) {
        this.mWorksDeleteStatus = worksDeleteStatus;
    }

    public void setWorksId(String worksId) {
        this.mWorksId = worksId;
    }

    public void setWorksImgUri(String worksImgUri) {
        this.mWorksImgUri = worksImgUri;
    }

    public void setWorksResUri(String worksResUri) {
        this.mWorksResUri = worksResUri;
    }


}
