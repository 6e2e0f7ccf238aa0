/*
 * Response to the purchase request, where Gson fills the order and work IDs from the JSON "data"
 * object.
 */
package com.ixrovan.qdy.business.http.buyworks;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * 购买语音创作作品接口 response
 */

public class BuyWorksResponse extends BaseResponse {

    /**
     * Stays null when the JSON has no "data" object, so callers check it before reading the IDs.
     */
    @SerializedName(value = "data")
    private BuyWorksInfo mBuyWorksInfo;

    public BuyWorksResponse() {
    }

    public BuyWorksInfo getBuyWorksInfo() {
        return mBuyWorksInfo;
    }

    public void setBuyWorksInfo(BuyWorksInfo buyWorksInfo) {
        mBuyWorksInfo = buyWorksInfo;
    }
}
