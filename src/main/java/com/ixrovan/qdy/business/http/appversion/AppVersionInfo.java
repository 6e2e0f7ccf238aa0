/*
 * Holds one app version record, filled from JSON by the SerializedName keys and carried between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel walk the same
 * fourteen fields in the same order, so the parcel format is purely positional. Any field that is
 * added, removed or moved must be changed the same way in both methods, or values land in the
 * wrong fields. The getters and setters only read and write the fields, with no checks.
 */
package com.ixrovan.qdy.business.http.appversion;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * description：App版本信息实体类
 */

public class AppVersionInfo implements Parcelable {

    @SerializedName("appVersionId")
    private String mAppVersionId;
    @SerializedName("channelId")
    private String mChannelId;
    @SerializedName("configVersionName")
    private String mConfigVersionName;
    @SerializedName("configVersionCode")
    private int mConfigVersionCode;
    /**
     * Lower and upper bounds of a version-code range, stored as given; any ordering between min
     * and max is left to callers.
     */
    @SerializedName("appMinVersionCode")
    private int mAppMinVersionCode;
    @SerializedName("appMaxVersionCode")
    private int mAppMaxVersionCode;
    @SerializedName("appVersionUri")
    private String mAppVersionUri;
    @SerializedName("appUpgradeDesc")
    private String mAppUpgradeDesc;
    /**
     * Kept as a long and parceled with writeLong/readLong, so sizes beyond the int range survive
     * the round trip.
     */
    @SerializedName("fileSize")
    private long mFileSize;
    /**
     * Checksum text exactly as received; nothing here computes or compares it.
     */
    @SerializedName("fileMd5")
    private String mFileMd5;
    @SerializedName("appReleaseStatus")
    private String mAppReleaseStatus;
    @SerializedName("upgradeMode")
    private String mUpgradeMode;
    @SerializedName("configChannel")
    private String mConfigChannel;
    @SerializedName("timestamp")
    private long mTimestamp;

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them. For
     * example, reading a string where mConfigVersionCode's int was written would shift every later
     * read.
     */
    public static final Creator<AppVersionInfo> CREATOR = new Creator<AppVersionInfo>() {
        @Override
        public AppVersionInfo createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor and assigns the private fields directly,
            // which the enclosing class allows.
            AppVersionInfo info = new AppVersionInfo();

            info.mAppVersionId = source.readString();
            info.mChannelId = source.readString();
            info.mConfigVersionName = source.readString();
            // The three ints come right after the three leading strings, mirroring writeToParcel.
            info.mConfigVersionCode = source.readInt();
            info.mAppMinVersionCode = source.readInt();
            info.mAppMaxVersionCode = source.readInt();
            info.mAppVersionUri = source.readString();
            info.mAppUpgradeDesc = source.readString();
            // Must be readLong to match writeLong; readInt here would consume only part of the
            // value.
            info.mFileSize = source.readLong();
            info.mFileMd5 = source.readString();
            info.mAppReleaseStatus = source.readString();
            info.mUpgradeMode = source.readString();
            info.mConfigChannel = source.readString();
            info.mTimestamp = source.readLong();

            return info;
        }

        @Override
        public AppVersionInfo[] newArray(int size) {
            return new AppVersionInfo[size];
        }
    };

    public int getAppMaxVersionCode() {
        return mAppMaxVersionCode;
    }

    public int getAppMinVersionCode() {
        return mAppMinVersionCode;
    }

    public String getAppReleaseStatus() {
        return mAppReleaseStatus;
    }

    public String getAppUpgradeDesc() {
        return mAppUpgradeDesc;
    }

    public String getAppVersionId() {
        return mAppVersionId;
    }

    public String getAppVersionUri() {
        return mAppVersionUri;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getConfigChannel() {
        return mConfigChannel;
    }

    public int getConfigVersionCode() {
        return mConfigVersionCode;
    }

    public String getConfigVersionName() {
        return mConfigVersionName;
    }

    public String getFileMd5() {
        return mFileMd5;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getUpgradeMode() {
        return mUpgradeMode;
    }

    public void setAppMaxVersionCode(int appMaxVersionCode) {
        mAppMaxVersionCode = appMaxVersionCode;
    }

    public void setAppMinVersionCode(int appMinVersionCode) {
        mAppMinVersionCode = appMinVersionCode;
    }

    public void setAppReleaseStatus(String appReleaseStatus) {
        mAppReleaseStatus = appReleaseStatus;
    }

    public void setAppUpgradeDesc(String appUpgradeDesc) {
        mAppUpgradeDesc = appUpgradeDesc;
    }

    public void setAppVersionId(String appVersionId) {
        mAppVersionId = appVersionId;
    }

    public void setAppVersionUri(String appVersionUri) {
        mAppVersionUri = appVersionUri;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setConfigChannel(String configChannel) {
        mConfigChannel = configChannel;
    }

    public void setConfigVersionCode(int configVersionCode) {
        mConfigVersionCode = configVersionCode;
    }

    public void setConfigVersionName(String configVersionName) {
        mConfigVersionName = configVersionName;
    }

    public void setFileMd5(String fileMd5) {
        mFileMd5 = fileMd5;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setUpgradeMode(String upgradeMode) {
        mUpgradeMode = upgradeMode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppVersionId);
        dest.writeString(mChannelId);
        dest.writeString(mConfigVersionName);
        dest.writeInt(mConfigVersionCode);
        dest.writeInt(mAppMinVersionCode);
        dest.writeInt(mAppMaxVersionCode);
        dest.writeString(mAppVersionUri);
        dest.writeString(mAppUpgradeDesc);
        dest.writeLong(mFileSize);
        dest.writeString(mFileMd5);
        dest.writeString(mAppReleaseStatus);
        dest.writeString(mUpgradeMode);
        dest.writeString(mConfigChannel);
        dest.writeLong(mTimestamp);
    }
}
