package app.login2;

import android.graphics.Bitmap;

/**
 * The result of an image code request, delivered on the main thread by ImgCodeHelper.
 */
public interface ImgCodeCallback {
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onFailed(String code, String msg);
}
