/*
 * Holds one member card purchase as Gson reads it from the "data" object of the detail reply or
 * from each element of the list reply. Each field maps to the JSON key named in its annotation.
 * Keys missing from the reply leave the Java default: null for strings and 0 for numbers. The
 * getters and setters only read and write the fields.
 */
package com.ixrovan.qdy.business.http.vippaydetail;

import com.google.gson.annotations.SerializedName;

/**
 * 会员购买信息
 *
 */
public class VipPayInfo {

	@SerializedName("cardId")
	private String mCardId; // 会员卡ID

	@SerializedName("cardName")
	private String mCardName; // 会员卡名称

	/**
	 * Prices are int fields, so a decimal number in the JSON makes Gson parsing fail.
	 */
	@SerializedName("cardOriPrice")
	private int mCardOriPrice; // 会员卡原价

	@SerializedName("cardDiscountPrice")
	private int mCardDiscountPrice; // 会员折扣价

	@SerializedName("cardDiscountDesc")
	private String mCardDiscountDesc; // 会员折扣价描述

	@SerializedName("payWay")
	private String mPayWay; // 付款方式

	/**
	 * A plain count; its unit is not stated anywhere in this code.
	 */
	@SerializedName("cardDuration")
	private int mCardDuration; // 会员时长

	@SerializedName("payId")
	private String mPayId; // 支付订单号

	/**
	 * userId and timestamp are long, which matches the long user id that the query helper sends.
	 */
	@SerializedName("userId")
	private long mUserId; // 用户ID

	@SerializedName("timestamp")
	private long mTimestamp; // 时间戳

	/**
	 * Kept as a string; QueryVipPayResultHelperImpl treats only "1" as paid.
	 */
	@SerializedName("payMoneyStatus")
	private String mPayMoneyStatus; // 支付状态

	public String getCardDiscountDesc() {
		return mCardDiscountDesc;
	}

	public int getCardDiscountPrice() {
		return mCardDiscountPrice;
	}

	public int getCardDuration() {
		return mCardDuration;
	}

	public String getCardId() {
		return mCardId;
	}

	public String getCardName() {
		return mCardName;
	}

	public int getCardOriPrice() {
		return mCardOriPrice;
	}

	public String getPayId() {
		return mPayId;
	}

	public String getPayMoneyStatus() {
		return mPayMoneyStatus;
	}

	public String getPayWay() {
		return mPayWay;
	}

	public long getTimestamp() {
		return mTimestamp;
	}

	public long getUserId() {
		return mUserId;
	}

	public void setCardDiscountDesc(String mCardDiscountDesc) {
		this.mCardDiscountDesc = mCardDiscountDesc;
	}

	public void setCardDiscountPrice(int mCardDiscountPrice) {
		this.mCardDiscountPrice = mCardDiscountPrice;
	}

	public void setCardDuration(int mCardDuration) {
		this.mCardDuration = mCardDuration;
	}

	public void setCardId(String mCardId) {
		this.mCardId = mCardId;
	}

	public void setCardName(String mCardName) {
		this.mCardName = mCardName;
	}

	public void setCardOriPrice(int mCardOriPrice) {
		this.mCardOriPrice = mCardOriPrice;
	}

	public void setPayId(String mPayId) {
		this.mPayId = mPayId;
	}

	public void setPayMoneyStatus(String mPayMoneyStatus) {
		this.mPayMoneyStatus = mPayMoneyStatus;
	}

	public void setPayWay(String mPayWay) {
		this.mPayWay = mPayWay;
	}

	public void setTimestamp(long mTimestamp) {
		this.mTimestamp = mTimestamp;
	}

	public void setUserId(long mUserId) {
		this.mUserId = mUserId;
	}

}
