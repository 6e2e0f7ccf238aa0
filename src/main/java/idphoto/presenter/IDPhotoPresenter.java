/*
 * Declares the actions a photo-parameter form sends to its presenter: unit toggles for input and
 * output sizes, loading photo data, confirm and cancel clicks, an original-size toggle, and
 * cancellation through CancelTask.
 */
package idphoto.presenter;

import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;
import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;

import common.cancel.CancelTask;

public interface IDPhotoPresenter extends CancelTask {
    IDPhotoParams getParams();

    void onOutputSizeChanged(String outWidth, String outHeight);

    void setPhotoData(PhotoDataInfo result);

    void onCancelClicked();

    void onOkClicked(String inWidth, String inHeight, String outWidth, String outHeight, String paintPhotoNum, String dpi, boolean useGPU, boolean isDisplayBoxLine);

    void toggleUserOriSize();

    void onInputSizeChanged(String inWidth, String inHeight);
}
