/*
 * Reply of the payment detail request. Gson reads the base fields and reads the JSON "data" object
 * into a single VipPayInfo, which stays null when the key is absent.
 */
package com.ixrovan.qdy.business.http.vippaydetail;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * 查询会员充值详情的返回结果
 */
public class VipPayDetailResponse extends BaseResponse {

	@SerializedName("data")
	private VipPayInfo mVipPayInfo;

	public VipPayInfo getVipPayInfo() {
		return mVipPayInfo;
	}

	public void setVipPayInfo(VipPayInfo mVipPayInfo) {
		this.mVipPayInfo = mVipPayInfo;
	}

}
