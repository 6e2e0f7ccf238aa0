/*
 * Records a work's finished output file on the server. setChildParams sends the work's identity
 * fields plus the file's md5, byte size and resource URI. parseResult reads the reply as the bare
 * envelope.
 */
package com.ixrovan.qdy.business.http.works;

import app.signature.SignatureHelper;
import app.util2.AppUtils;

import com.ixrovan.qdy.business.http.BaseHttpHelper;
import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * Stores the output file's md5, size and OSS object with the work.
 */
public class UpdateWorksFileInfoHttpHelpImpl extends BaseHttpHelper<UpdateWorksFileInfoParams, BaseResponse> {

    private static final String TAG = "UpdateWorksFileInfoHttpHelpImpl";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public BaseResponse parseResult(String result) {
        return AppUtils.getJsonMapper().fromJson(result, BaseResponse.class);
    }

    @Override
    public void setChildParams(SignatureHelper helper, UpdateWorksFileInfoParams params) {
        helper.setParam("userId", String.valueOf(params.getUserId()));
        helper.setParam("worksId", params.getWorksId());
        helper.setParam("curPageIndex", String.valueOf(params.getCurPageIndex()));
        // The md5 and the URI string, which is the JSON naming the OSS object, go out as given.
        // The size is sent as decimal text, so it is "0" if it was never set.
        helper.setParam("fileMd5", params.getFileMd5());
        helper.setParam("fileSize", String.valueOf(params.getFileSize()));
        helper.setParam("worksResUri", params.getWorksResUri());
    }
}
