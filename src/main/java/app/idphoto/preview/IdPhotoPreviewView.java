/*
 * Screen contract the presenter drives: progress and error notices, the save outcome, the title,
 * and the background and preview bitmaps to show. getActivity supplies the context used for
 * loading, picking images and the user-info request.
 */
package app.idphoto.preview;

import android.graphics.Bitmap;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface IdPhotoPreviewView {

    /**
     * 显示错误
     */
    void showError(String message);

    void onProcessStart();

    /**
     * 保存出错
     */
    void showSaveError(String message);

    /**
     * 保存成功
     */
    void onSaveSuccess(String path);

    /**
     * 保存开始
     */
    void onSaveStart();

    /**
     * 设置标题
     */
    void setTitle(String title);

    /**
     * 获取上下文
     */
    BaseActivity getActivity();

    void onLoadStart();

    void onUserInfoFailed();

    void onPreviewReady(Bitmap bgBitmap, Bitmap previewBitmap);
}
