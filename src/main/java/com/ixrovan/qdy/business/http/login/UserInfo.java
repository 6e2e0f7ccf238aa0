/*
 * Describes a user record and supports two formats: JSON mapping through the @SerializedName keys
 * for the server's "data" object and for UserInfoManager's stored copy, and Android Parcel
 * transfer between components. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must handle all thirteen fields in the same order and with the same types. Adding a
 * field therefore means updating the JSON key, the write sequence and the read sequence together,
 * or parcelled copies will come back with shifted values.
 */
package com.ixrovan.qdy.business.http.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class UserInfo implements Parcelable {

    /**
     * 用户编号
     */
    @SerializedName("userId")
    private long mUserId;

    /**
     * 用户的唯一标识，用于登录
     */
    @SerializedName("userCode")
    private String mUserCode;

    /**
     * 用户名称
     */
    @SerializedName("userName")
    private String mUserName;

    /**
     * VIP过期时间
     */
    @SerializedName("vipExpirationTime")
    private long mVipExpirationTime;

    /**
     * 用户所在的省份
     */
    @SerializedName("provinceName")
    private String mProvinceName;

    /**
     * 用户所在的城市
     */
    @SerializedName("cityName")
    private String mCityName;

    /**
     * 用户虚拟币数量
     */
    @SerializedName("coinNumber")
    private int mCoinNumber;

    /**
     * 用户头像地址
     */
    @SerializedName("userImgUri")
    private String mUserImgUri;

    /**
     * 登录渠道
     */
    @SerializedName("loginWay")
    private String mLoginWay;

    /**
     * 用户注册时间
     */
    @SerializedName("userRegisterTimestamp")
    private long mUserRegisterTimestamp;

    /**
     * 用户最后一次登录时间
     */
    @SerializedName("userLoginTimestamp")
    private long mUserLoginTimestamp;

    /**
     * 用户累计充值金额
     */
    @SerializedName("totalPayMoney")
    private BigDecimal mTotalPayMoney;

    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    private long mTimestamp;

    public String getCityName() {
        return mCityName;
    }

    public int getCoinNumber() {
        return mCoinNumber;
    }

    public String getLoginWay() {
        return mLoginWay;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Null when the JSON lacks totalPayMoney; BigDecimal keeps the accumulated amount exact
     * instead of rounding it as a double would.
     */
    public BigDecimal getTotalPayMoney() {
        return mTotalPayMoney;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserImgUri() {
        return mUserImgUri;
    }

    public long getUserLoginTimestamp() {
        return mUserLoginTimestamp;
    }

    public String getUserName() {
        return mUserName;
    }

    public long getUserRegisterTimestamp() {
        return mUserRegisterTimestamp;
    }

    public long getVipExpirationTime() {
        return mVipExpirationTime;
    }

    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    public void setCoinNumber(int coinNumber) {
        this.mCoinNumber = coinNumber;
    }

    public void setLoginWay(String loginWay) {
        this.mLoginWay = loginWay;
    }

    public void setProvinceName(String provinceName) {
        this.mProvinceName = provinceName;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }

    public void setTotalPayMoney(BigDecimal totalPayMoney) {
        this.mTotalPayMoney = totalPayMoney;
    }

    public void setUserCode(String userCode) {
        this.mUserCode = userCode;
    }

    public void setUserId(long userId) {
        this.mUserId = userId;
    }

    public void setUserImgUri(String userImgUri) {
        this.mUserImgUri = userImgUri;
    }

    public void setUserLoginTimestamp(long userLoginTimestamp) {
        this.mUserLoginTimestamp = userLoginTimestamp;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUserRegisterTimestamp(long userRegisterTimestamp) {
        this.mUserRegisterTimestamp = userRegisterTimestamp;
    }

    public void setVipExpirationTime(long vipExpirationTime) {
        this.mVipExpirationTime = vipExpirationTime;
    }

    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is written, so no special content flags are reported.
        return 0;
    }

    /**
     * Writes the fields in declaration order, using the typed writers for the longs, strings and
     * the int, and Java serialization for the BigDecimal because it is neither a primitive nor a
     * String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mUserId);
        dest.writeString(this.mUserCode);
        dest.writeString(this.mUserName);
        dest.writeLong(this.mVipExpirationTime);
        dest.writeString(this.mProvinceName);
        dest.writeString(this.mCityName);
        dest.writeInt(this.mCoinNumber);
        dest.writeString(this.mUserImgUri);
        dest.writeString(this.mLoginWay);
        dest.writeLong(this.mUserRegisterTimestamp);
        dest.writeLong(this.mUserLoginTimestamp);
        // writeSerializable accepts null, so an unset amount survives the round trip as null
        // rather than failing.
        dest.writeSerializable(this.mTotalPayMoney);
        dest.writeLong(this.mTimestamp);
    }

    /**
     * Used when a record is built by hand or by the JSON mapper, with every field starting at null
     * or 0 until set.
     */
    public UserInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote; swapping two reads of the same type
     * silently exchanges their values, and a type mismatch misaligns every later field.
     */
    protected UserInfo(Parcel in) {
        this.mUserId = in.readLong();
        this.mUserCode = in.readString();
        this.mUserName = in.readString();
        this.mVipExpirationTime = in.readLong();
        this.mProvinceName = in.readString();
        this.mCityName = in.readString();
        this.mCoinNumber = in.readInt();
        this.mUserImgUri = in.readString();
        this.mLoginWay = in.readString();
        this.mUserRegisterTimestamp = in.readLong();
        this.mUserLoginTimestamp = in.readLong();
        // The cast matches the BigDecimal written by writeSerializable, and a null written there
        // comes back as null.
        this.mTotalPayMoney = (BigDecimal) in.readSerializable();
        this.mTimestamp = in.readLong();
    }

    /**
     * Android's Parcelable contract looks this static field up by name to rebuild instances, and
     * createFromParcel delegates to the protected constructor so the read order lives in one
     * place.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new UserInfo[size];
        }
    };
}
