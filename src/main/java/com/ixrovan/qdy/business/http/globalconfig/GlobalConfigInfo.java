/*
 * Holds the server's global settings for daily TTS use and ads. Gson fills it from the JSON keys,
 * and as a Parcelable it can be put into a Parcel and read back. writeToParcel and CREATOR must
 * handle the five fields in the same order and with the same types, so adding a field means
 * changing both.
 */
package com.ixrovan.qdy.business.http.globalconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 获取全局配置信息实体类详情
 */
public class GlobalConfigInfo implements Parcelable {

    /**
     * Rebuilds an instance by reading fields in the order writeToParcel wrote them: one int, one
     * string, then three ints; reading out of order would shift values into the wrong fields.
     */
    public static final Creator<GlobalConfigInfo> CREATOR = new Creator<GlobalConfigInfo>() {
        @Override
        public GlobalConfigInfo createFromParcel(Parcel source) {
            GlobalConfigInfo globalConfigInfo = new GlobalConfigInfo();
            globalConfigInfo.mDailyMaxTtsTimes = source.readInt();
            globalConfigInfo.mAdIsOpen = source.readString();
            globalConfigInfo.mAdDailyMaxDisplayTimes = source.readInt();
            globalConfigInfo.mAdOncePlayRewardCoinCount = source.readInt();
            globalConfigInfo.mAdDelayTime = source.readInt();
            return globalConfigInfo;
        }

        @Override
        public GlobalConfigInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the Parcelable array support.
            return new GlobalConfigInfo[size];
        }
    };

    /**
     * 系统配置-每日最大TTS次数
     */
    @SerializedName("dailyMaxTtsTimes")
    private int mDailyMaxTtsTimes;

    /**
     * 系统配置-广告开关（0开启，1关闭）
     */
    @SerializedName("adIsOpen")
    private String mAdIsOpen;

    /**
     * 系统配置-每天广告最大展示次数
     */
    @SerializedName("adDailyMaxDisplayTimes")
    private int mAdDailyMaxDisplayTimes;

    /**
     * 系统配置-一次播放获取的奖励金币数量
     */
    @SerializedName("adOncePlayRewardCoinCount")
    private int mAdOncePlayRewardCoinCount;

    /**
     * 系统配置-广告延迟展示时间
     */
    @SerializedName("adDelayTime")
    private int mAdDelayTime;

    public int getAdDailyMaxDisplayTimes() {
        return mAdDailyMaxDisplayTimes;
    }

    public int getAdDelayTime() {
        return mAdDelayTime;
    }

    /**
     * The field comment gives "0" as open and "1" as closed, the same strings as AD_CONFIG_OPEN
     * and AD_CONFIG_CLOSE in IAdConfigConstant; compare as strings.
     */
    public String getAdIsOpen() {
        return mAdIsOpen;
    }

    public int getAdOncePlayRewardCoinCount() {
        return mAdOncePlayRewardCoinCount;
    }

    public int getDailyMaxTtsTimes() {
        return mDailyMaxTtsTimes;
    }

    public void setAdDailyMaxDisplayTimes(int adDailyMaxDisplayTimes) {
        mAdDailyMaxDisplayTimes = adDailyMaxDisplayTimes;
    }

    public void setAdDelayTime(int adDelayTime) {
        mAdDelayTime = adDelayTime;
    }

    public void setAdIsOpen(String adIsOpen) {
        mAdIsOpen = adIsOpen;
    }

    public void setAdOncePlayRewardCoinCount(int adOncePlayRewardCoinCount) {
        mAdOncePlayRewardCoinCount = adOncePlayRewardCoinCount;
    }

    public void setDailyMaxTtsTimes(int dailyMaxTtsTimes) {
        mDailyMaxTtsTimes = dailyMaxTtsTimes;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDailyMaxTtsTimes);
        // Parcel.writeString accepts null, so a missing adIsOpen comes back as null after the
        // round trip.
        dest.writeString(mAdIsOpen);
        dest.writeInt(mAdDailyMaxDisplayTimes);
        dest.writeInt(mAdOncePlayRewardCoinCount);
        dest.writeInt(mAdDelayTime);
    }
}
