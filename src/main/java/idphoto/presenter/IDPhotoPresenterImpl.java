/*
 * Connects a photo-parameter form to a store that holds one IDPhotoParams object. Form events
 * arrive as strings; they are checked with the store's isNumeric, parsed with Integer.parseInt,
 * written into the store, and sent back through IDPhotoView. Each size is kept in millimetres and
 * in pixels, and a flag for each side picks which one the form shows. Confirming checks that every
 * value is positive, then checks storage permission before handing over to the activity.
 */
package idphoto.presenter;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.log.SdkLog;
import app.photo.IdPhotoUtils;
import app.storage.PrefsHelper;
import app.tts.dialog.RequestPermissionDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;
import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;

public class IDPhotoPresenterImpl implements IDPhotoPresenter {

    /**
     * Receives every display update and supplies the activity for resources, permission checks and
     * callbacks. It must be non-null when the constructor runs, because getActivity is called
     * there.
     */
    public final IDPhotoView view;
    /**
     * Holds the only parameter object this presenter edits; getParams returns that same object,
     * not a copy.
     */
    public final PhotoParamsStore store = new PhotoParamsStoreImpl();
    public final RequestPermissionDialog permissionDialog;

    public IDPhotoPresenterImpl(IDPhotoView view) {
        this.view = view;
        permissionDialog = new RequestPermissionDialog(view.getActivity());
        // OK asks the activity to request storage permission; cancel runs no action here.
        permissionDialog.setListener(new RequestPermissionDialog.OnPermissionListener() {
            @Override
            public void onOk() {
                view.getActivity().requestStoragePermission();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public IDPhotoParams getParams() {
        return store.getStoredParams();
    }

    /**
     * Requires every size, the DPI and the print count to be positive, then copies them into the
     * store together with the title and the GPU and box-line flags. Unit flags and the
     * original-size flag are not copied. On null it logs and returns false; on any non-positive
     * value it shows error_tip and returns false, leaving the store unchanged.
     */
    public final boolean applyParams(IDPhotoParams photoParams) {
        if (photoParams == null) {
            SdkLog.error("IIDPhotoParamsPresenterImpl", "handlePhotoParams | because photoParams == null, so return.");
            return false;
        }
        if (photoParams.getDpi() <= 0 || photoParams.getPaintPhotoNum() <= 0
                || photoParams.getInMmHeight() <= 0 || photoParams.getInMmWidth() <= 0
                || photoParams.getInPixelWidth() <= 0 || photoParams.getInPixelHeight() <= 0
                || photoParams.getOutMmWidth() <= 0 || photoParams.getOutMmHeight() <= 0
                || photoParams.getOutPixelWidth() <= 0 || photoParams.getOutPixelHeight() <= 0) {
            view.showError(view.getActivity().getResources().getString(R.string.error_tip));
            return false;
        }
        store.getStoredParams().setTitle(photoParams.getTitle());
        store.setDpi(photoParams.getDpi());
        store.setUseGpu(photoParams.isUseGpu());
        store.setIsDisplayBoxLine(photoParams.isIsDisplayBoxLine());
        store.setPaintPhotoNum(photoParams.getPaintPhotoNum());
        store.setInMmSize(photoParams.getInMmWidth(), photoParams.getInMmHeight());
        store.setInPixelSize(photoParams.getInPixelWidth(), photoParams.getInPixelHeight());
        store.setOutMmSize(photoParams.getOutMmWidth(), photoParams.getOutMmHeight());
        store.setOutPixelSize(photoParams.getOutPixelWidth(), photoParams.getOutPixelHeight());
        return true;
    }

    @Override
    public void onOutputSizeChanged(String outWidth, String outHeight) {
        // Both fields must parse even when the form shows pixels and those values are then
        // discarded, so bad pixel text also blocks switching units.
        boolean isNumeric = store.isNumeric(outWidth) && store.isNumeric(outHeight);
        if (!isNumeric) {
            view.showError(view.getActivity().getResources().getString(R.string.error_tip_input));
            return;
        }
        //先保存输出长度
        if (store.getStoredParams().isOutIsMMMode()) {
            store.setOutMmSize(Integer.parseInt(outWidth), Integer.parseInt(outHeight));
        }
        // The flag flips after saving, so the branch below tests the new unit. For example, in mm
        // mode with "35","45" it stores 35x45 mm, switches to pixel mode, and shows pixels derived
        // from 35x45 and the stored DPI.
        store.setOutIsMMMode(!store.getStoredParams().isOutIsMMMode());
        //点击了改变输出输入长度
        if (store.getStoredParams().isOutIsMMMode()) {
            view.showOutMmSize(store.getStoredParams().getOutMmWidth(), store.getStoredParams().getOutMmHeight());
        } else {
            store.setOutPixelSize(
                    IdPhotoUtils.mmToInchRounded(store.getStoredParams().getOutMmWidth(), store.getStoredParams().getDpi()),
                    IdPhotoUtils.mmToInchRounded(store.getStoredParams().getOutMmHeight(), store.getStoredParams().getDpi())
            );
            view.showOutPixelSize(store.getStoredParams().getOutPixelWidth(), store.getStoredParams().getOutPixelHeight());
        }
    }

    @Override
    public void setPhotoData(PhotoDataInfo result) {
        if (view == null) {
            SdkLog.error("IIDPhotoParamsPresenterImpl", "setIDPhotoParams | because mViewCallback == null, so return.");
            return;
        }
        // A fresh object is built instead of editing the store, so the unit and original-size
        // flags used for display below are IDPhotoParams defaults, not the store's current flags.
        IDPhotoParams params = new IDPhotoParams();
        params.setTitle(result.getTitle());
        // The DPI is read from preferences, which the store's setDpi writes, so the last applied
        // DPI carries over.
        params.setDpi(PrefsHelper.getDpi(view.getActivity()));
        params.setInMmWidth(result.getMmWidth());
        params.setInMmHeight(result.getMmHeight());
        params.setInPixelWidth(result.getPixelWidth());
        params.setInPixelHeight(result.getPixelHeight());
        // Output millimetres are not taken from result, so these pixels derive from whatever
        // output millimetres the new object already holds.
        params.setOutPixelWidth(IdPhotoUtils.mmToInchRounded(params.getOutMmWidth(), params.getDpi()));
        params.setOutPixelHeight(IdPhotoUtils.mmToInchRounded(params.getOutMmHeight(), params.getDpi()));
        view.showTitle(params.getTitle());
        view.showDpi(params.getDpi());
        if (params.isInIsMMMode()) {
            view.showInMmSize(params.getInMmWidth(), params.getInMmHeight());
        } else {
            view.showInPixelSize(params.getInPixelWidth(), params.getInPixelHeight());
        }
        view.showUserOriSize(params.isUserOriSize());
        if (params.isOutIsMMMode()) {
            view.showOutMmSize(params.getOutMmWidth(), params.getOutMmHeight());
        } else {
            view.showOutPixelSize(params.getOutPixelWidth(), params.getOutPixelHeight());
        }
        view.showPaintPhotoNum(params.getPaintPhotoNum());
        // Display happens first. The store takes the values only if all are positive; otherwise
        // error_tip is shown after the fields are filled.
        applyParams(params);
    }

    @Override
    public void onCancelClicked() {
        if (view == null) {
            return;
        }
        view.onCancel();
    }

    @Override
    public void onOkClicked(
            String inWidth, String inHeight,
            String outWidth, String outHeight,
            String paintPhotoNum, String dpi,
            boolean useGPU, boolean isDisplayBoxLine
    ) {
        if (view == null) {
            SdkLog.error("IIDPhotoParamsPresenterImpl", "clickOk | because mViewCallback == null, so return.");
            return;
        }
        // Checked before any parsing so that Integer.parseInt below cannot throw; all six strings
        // must parse as int.
        boolean isNumeric =
                store.isNumeric(inWidth)
                        && store.isNumeric(inHeight)
                        && store.isNumeric(outWidth)
                        && store.isNumeric(outHeight)
                        && store.isNumeric(paintPhotoNum)
                        && store.isNumeric(dpi);
        if (!isNumeric) {
            view.showError(view.getActivity().getResources().getString(R.string.error_tip_input));
            return;
        }
        //输入单位是像素还是毫米
        if (store.getStoredParams().isInIsMMMode()) {
            store.setInMmSize(Integer.parseInt(inWidth), Integer.parseInt(inHeight));
        } else {
            store.setInPixelSize(Integer.parseInt(inWidth), Integer.parseInt(inHeight));
        }
        //输出单位是像素还是毫米
        if (store.getStoredParams().isOutIsMMMode()) {
            store.setOutMmSize(Integer.parseInt(outWidth), Integer.parseInt(outHeight));
        } else {
            store.setOutPixelSize(Integer.parseInt(outWidth), Integer.parseInt(outHeight));
        }
        //dpi
        store.setDpi(Integer.parseInt(dpi));
        //是否gpu
        store.setUseGpu(useGPU);
        //是否显示线条
        store.setIsDisplayBoxLine(isDisplayBoxLine);
        //打印照片数量
        store.setPaintPhotoNum(Integer.parseInt(paintPhotoNum));
        //处理参数
        if (!applyParams(store.getStoredParams())) {
            return;
        }
        //是否有权限
        boolean hasPermission = ContextCompat.checkSelfPermission(view.getActivity(), BaseActivity.getStoragePermissions()[0]) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            permissionDialog.show();
            permissionDialog.setContentText(R.string.req_write_external_permission);
        } else {
            view.getActivity().onPermissionGranted();
        }
    }

    @Override
    public void toggleUserOriSize() {
        // Only this toggle changes the stored flag, because applyParams never copies it.
        store.setUserOriSize(!store.getStoredParams().isUserOriSize());
        view.showUserOriSize(store.getStoredParams().isUserOriSize());
    }

    @Override
    public void onInputSizeChanged(String inWidth, String inHeight) {
        // Mirrors onOutputSizeChanged for the input side. Switching to pixel mode overwrites any
        // pixel size loaded from the photo data with values derived from the millimetres and the
        // DPI.
        boolean isNumeric = store.isNumeric(inWidth) && store.isNumeric(inHeight);
        if (!isNumeric) {
            view.showError(view.getActivity().getResources().getString(R.string.error_tip_input));
            return;
        }
        //先保存输入长度
        if (store.getStoredParams().isInIsMMMode()) {
            store.setInMmSize(Integer.parseInt(inWidth), Integer.parseInt(inHeight));
        }
        store.setInIsMMMode(!store.getStoredParams().isInIsMMMode());
        if (store.getStoredParams().isInIsMMMode()) {
            view.showInMmSize(store.getStoredParams().getInMmWidth(), store.getStoredParams().getInMmHeight());
        } else {
            store.setInPixelSize(
                    IdPhotoUtils.mmToInchRounded(store.getStoredParams().getInMmWidth(), store.getStoredParams().getDpi()),
                    IdPhotoUtils.mmToInchRounded(store.getStoredParams().getInMmHeight(), store.getStoredParams().getDpi())
            );
            view.showInPixelSize(store.getStoredParams().getInPixelWidth(), store.getStoredParams().getInPixelHeight());
        }
    }

    @Override
    public void cancel() {
        store.cancel();
    }
}
