/*
 * Callbacks the data layer uses to report processing start, errors, save progress and results, and
 * new preview bitmaps, which are recycled once a later preview replaces them.
 */
package app.idphoto.preview;

import android.graphics.Bitmap;

public interface IdPhotoPreviewDataListener {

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
     * 预览准备就绪
     */
    void onPreviewReady(Bitmap bgBitmap, Bitmap previewBitmap);
}
