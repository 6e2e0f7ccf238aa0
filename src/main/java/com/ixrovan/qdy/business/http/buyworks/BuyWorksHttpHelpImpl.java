/*
 * Sends a purchase request for a voice creation work and parses the JSON reply into
 * BuyWorksResponse. setChildParams copies every field of BuyWorksParams, plus the page index from
 * BasePageParams, into the signature helper under the same key names Gson uses. Numbers go through
 * String.valueOf, while string fields are passed as they are.
 */
package com.ixrovan.qdy.business.http.buyworks;

import app.util2.AppUtils;
import app.signature.SignatureHelper;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

/**
 *  购买语音创作作品 网络实现
 */

public class BuyWorksHttpHelpImpl extends BaseHttpHelper<BuyWorksParams, BuyWorksResponse> {

    @Override
    public BuyWorksResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BuyWorksResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper signatureHelper, BuyWorksParams params) {
        // The long user ID goes in as decimal text, so 10086 becomes "10086".
        signatureHelper.setParam("userId", String.valueOf(params.getUserId()));
        // String fields are handed over unchanged, including null when the caller never set them.
        signatureHelper.setParam("bgMusicId", params.getBgMusicId());
        signatureHelper.setParam("bgMusicName", params.getBgMusicName());
        signatureHelper.setParam("speakerId", params.getSpeakerId());
        signatureHelper.setParam("speakerName", params.getSpeakerName());
        // The sex is a short in the params and is sent as its number text, for example "1".
        signatureHelper.setParam("speakerSex", String.valueOf(params.getSpeakerSex()));
        signatureHelper.setParam("speechSpeed", String.valueOf(params.getSpeechSpeed()));
        signatureHelper.setParam("speechIntonation", String.valueOf(params.getSpeechIntonation()));
        signatureHelper.setParam("speakerVolume", String.valueOf(params.getSpeakerVolume()));
        signatureHelper.setParam("bgMusicVolume", String.valueOf(params.getBgMusicVolume()));
        signatureHelper.setParam("ttsContent", params.getTtsContent());
        signatureHelper.setParam("worksImgUri", params.getWorksImgUri());
        signatureHelper.setParam("worksResUri", params.getWorksResUri());
        // The long file size and play duration are sent as decimal text without any unit
        // conversion.
        signatureHelper.setParam("fileSize", String.valueOf(params.getFileSize()));
        signatureHelper.setParam("fileMd5", String.valueOf(params.getFileMd5()));
        signatureHelper.setParam("playDuration", String.valueOf(params.getPlayDuration()));
        signatureHelper.setParam("coinConsumeNumber", String.valueOf(params.getCoinConsumeNumber()));
        // curPageIndex comes from BasePageParams and is sent with the purchase fields as well.
        signatureHelper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
    }

    @Override
    public String getTag() {
        return TAG;
    }

    private final static String TAG = "BuyWorksHttpHelpImpl";
}
