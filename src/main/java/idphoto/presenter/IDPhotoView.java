package idphoto.presenter;

import com.ixrovan.qdy.app.activity.BaseActivity;

/**
 * Declares what a presenter pushes to the form: title, DPI, print count, input and output sizes in
 * millimetres or pixels, errors and the original-size flag, plus the host activity and the cancel
 * handling.
 */
public interface IDPhotoView {
    void showTitle(String title);

    void showPaintPhotoNum(int num);

    void showInPixelSize(int pixelWidth, int pixelHeight);

    void showInMmSize(int mmWidth, int mmHeight);

    void showError(String error);

    BaseActivity getActivity();

    void showUserOriSize(boolean isUserOriSize);

    void onCancel();

    void showOutMmSize(int mmWidth, int mmHeight);

    void showDpi(int dpi);

    void showOutPixelSize(int pixelWidth, int pixelHeight);
}
