/*
 * Carries every field the purchase request needs: who buys, which background music and speaker
 * were used, the speech and volume settings, the TTS text, the uploaded image and audio URIs, file
 * facts and the coin count. BasePageParams adds paging. The purchase helper reads each value
 * through its getter and puts it into the signature helper under the same key as its
 * SerializedName, so a renamed key must change in both places. Setters store values without
 * checking them, so every range or null rule has to be enforced by the caller or the server.
 */
package com.ixrovan.qdy.business.http.buyworks;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BasePageParams;

/**
 * 购买语音创作作品接口 params
 */

public class BuyWorksParams extends BasePageParams {

    /**
     * A long, sent by the helper as its decimal text.
     */
    @SerializedName(value = "userId")
    private long mUserId;// 用户ID，数字

    @SerializedName(value = "bgMusicId")
    private String mBgMusicId;// 背景音乐ID，字符串

    @SerializedName(value = "bgMusicName")
    private String mBgMusicName;//背景音乐名称，字符串

    @SerializedName(value = "speakerId")
    private String mSpeakerId;//发言人ID，字符串

    @SerializedName(value = "speakerName")
    private String mSpeakerName;//发言人名称，字符串

    /**
     * Stored as a short, and the helper sends it as its number text.
     */
    @SerializedName(value = "speakerSex")
    private short mSpeakerSex;//发言人性别，数字

    /**
     * Speed, intonation and both volumes are plain ints with no range check here, so any value the
     * caller sets is sent as it is.
     */
    @SerializedName(value = "speechSpeed")
    private int mSpeechSpeed;//语速，数字

    @SerializedName(value = "speechIntonation")
    private int mSpeechIntonation;//语调，数字

    @SerializedName(value = "speakerVolume")
    private int mSpeakerVolume;//发言人音量，数字

    @SerializedName(value = "bgMusicVolume")
    private int mBgMusicVolume;//背景音量，数字

    /**
     * The text that was turned into speech, sent unchanged and null if never set.
     */
    @SerializedName(value = "ttsContent")
    private String mTtsContent;  // TTS文本内容，字符串

    /**
     * The image and audio URIs are sent as given, and the helper does not check their format.
     */
    @SerializedName(value = "worksImgUri")
    private String mWorksImgUri; // 截图Url，字符串

    @SerializedName(value = "worksResUri")
    private String mWorksResUri; // 作品音频Url，字符串

    /**
     * Kept as a long so that sizes beyond the int range still fit.
     */
    @SerializedName(value = "fileSize")
    private long mFileSize;//文件大小，数字

    /**
     * Stored as a string and sent through String.valueOf in the helper.
     */
    @SerializedName(value = "fileMd5")
    private String mFileMd5;//文件MD5摘要值，字符串

    /**
     * A long, sent as decimal text without any unit conversion.
     */
    @SerializedName(value = "playDuration")
    private long mPlayDuration;//播放时长，数字

    /**
     * The coin count sent with the purchase, and it is not checked against any balance here.
     */
    @SerializedName(value = "coinConsumeNumber")
    private int mCoinConsumeNumber;//所消耗币数量，数字

    /**
     * With the default constructor numbers start at 0 and strings at null, so an unset number is
     * sent as "0".
     */
    public BuyWorksParams() {
    }

    public long getUserId() {
        return mUserId;
    }

    public String getBgMusicId() {
        return mBgMusicId;
    }

    public String getBgMusicName() {
        return mBgMusicName;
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

    public int getSpeechSpeed() {
        return mSpeechSpeed;
    }

    public int getSpeechIntonation() {
        return mSpeechIntonation;
    }

    public int getSpeakerVolume() {
        return mSpeakerVolume;
    }

    public int getBgMusicVolume() {
        return mBgMusicVolume;
    }

    public String getTtsContent() {
        return mTtsContent;
    }

    public String getWorksImgUri() {
        return mWorksImgUri;
    }

    public String getWorksResUri() {
        return mWorksResUri;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public long getPlayDuration() {
        return mPlayDuration;
    }

    public int getCoinConsumeNumber() {
        return mCoinConsumeNumber;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void setBgMusicId(String bgMusicId) {
        mBgMusicId = bgMusicId;
    }

    public void setBgMusicName(String bgMusicName) {
        mBgMusicName = bgMusicName;
    }

    public void setSpeakerId(String speakerId) {
        mSpeakerId = speakerId;
    }

    public void setSpeakerName(String speakerName) {
        mSpeakerName = speakerName;
    }

    public void setSpeakerSex(short speakerSex) {
        mSpeakerSex = speakerSex;
    }

    public void setSpeechSpeed(int speechSpeed) {
        mSpeechSpeed = speechSpeed;
    }

    public void setSpeechIntonation(int speechIntonation) {
        mSpeechIntonation = speechIntonation;
    }

    public void setSpeakerVolume(int speakerVolume) {
        mSpeakerVolume = speakerVolume;
    }

    public void setBgMusicVolume(int bgMusicVolume) {
        mBgMusicVolume = bgMusicVolume;
    }

    public void setTtsContent(String ttsContent) {
        mTtsContent = ttsContent;
    }

    public void setWorksImgUri(String worksImgUri) {
        mWorksImgUri = worksImgUri;
    }

    public void setWorksResUri(String worksResUri) {
        mWorksResUri = worksResUri;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public void setFileMd5(String fileMd5) {
        mFileMd5 = fileMd5;
    }

    public void setPlayDuration(long playDuration) {
        mPlayDuration = playDuration;
    }

    public void setCoinConsumeNumber(int coinConsumeNumber) {
        mCoinConsumeNumber = coinConsumeNumber;
    }
}
