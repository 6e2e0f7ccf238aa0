/*
 * Fetches an image code for a mobile number over HTTP and hands the decoded picture to an
 * ImgCodeCallback. requestImgCode sends the number as the request key, turns the returned text
 * into bytes with DataDecoder, and builds a Bitmap from those bytes. The helper keeps that Bitmap
 * and recycles it before the next one replaces it. cancel stops the underlying HTTP helper, so a
 * data model that owns this helper can abort a pending request.
 */
package app.login2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import common.cancel.Cancelable;
import app.log.SdkLog;
import decoder.DataDecoder;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.imgcode.ImgCodeHttpHelpImpl;
import com.ixrovan.qdy.business.http.imgcode.ImgCodeParams;
import com.ixrovan.qdy.business.http.imgcode.ImgCodeResponse;

import java.io.IOException;

/**
 * A helper to get image code and code picture.
 */
public class ImgCodeHelper implements Cancelable {
    private ImgCodeHttpHelpImpl imgCodeHttpHelper;
    /**
     * Last decoded picture; a later success recycles it, so a view must not keep drawing a Bitmap
     * from an earlier success.
     */
    private Bitmap bitmap;

    /**
     * Constructor
     */
    public ImgCodeHelper() {
        imgCodeHttpHelper = new ImgCodeHttpHelpImpl();
    }

    private void recycleBitmap() {
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void requestImgCode(Activity activity, String mobileNumber, final ImgCodeCallback callback) {
        ImgCodeParams params = new ImgCodeParams();
        params.setKey(mobileNumber);
        imgCodeHttpHelper.request("https://api.app-backend.example:8080/qdy_api/get_img_code", params, new MainThreadCallback<ImgCodeParams, ImgCodeResponse>(activity, new TaskCallback<ImgCodeParams, ImgCodeResponse>() {
            @Override
            public void onStart(ImgCodeParams requestParams) {
                callback.onStart();
            }

            @Override
            public void onSuccess(ImgCodeResponse response) {
                String imgCodeStr = response.getImgCodeInfo().getImgCodeData();
                try {
                    byte[] deData = (new DataDecoder()).decode(imgCodeStr);
                    // Recycling happens only after decode succeeds, so an IOException leaves the
                    // previous picture usable.
                    recycleBitmap();
                    bitmap = BitmapFactory.decodeByteArray(deData, 0, deData.length);
                    callback.onSuccess(bitmap);
                } catch (IOException e) {
                    // On a decode error only a log entry is written; the callback gets neither
                    // onSuccess nor onFailed.
                    SdkLog.error("ImgCodeHelperImpl", "[jdoe]", e);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }
        }));
    }

    @Override
    public void cancel() {
        imgCodeHttpHelper.cancel();
    }
}
