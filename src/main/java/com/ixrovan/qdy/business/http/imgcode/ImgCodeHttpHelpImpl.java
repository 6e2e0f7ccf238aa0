/*
 * Supplies the hooks this BaseHttpHelper subclass overrides for the image-code request:
 * setChildParams copies the params' key into the SignatureHelper under "key", and parseResult
 * turns the reply text into an ImgCodeResponse through the shared JSON mapper.
 */
package com.ixrovan.qdy.business.http.imgcode;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;

public class ImgCodeHttpHelpImpl extends BaseHttpHelper<ImgCodeParams, ImgCodeResponse> {

    private static final String TAG = "ImgCodeHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public ImgCodeResponse parseResult(String response) {
        return AppUtils.getJsonMapper().fromJson(response, ImgCodeResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper signatureHelper, ImgCodeParams params) {
        signatureHelper.setParam("key", params.getKey());
    }

}
