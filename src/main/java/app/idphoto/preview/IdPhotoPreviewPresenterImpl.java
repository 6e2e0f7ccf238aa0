/*
 * Connects the preview view to the data layer. It builds the data object with the view's activity,
 * forwards data events to the view, launches the system image picker and passes the picked image
 * on. Before saving, it checks the user. setParams should run before an image is picked, because
 * loading stops when no params are set.
 */
package app.idphoto.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.util2.AppUtils;
import http.MainThreadCallback;
import http.TaskCallback;
import app.mine.MyDataImpl;

import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

public class IdPhotoPreviewPresenterImpl implements IdPhotoPreviewPresenter {
    private final IdPhotoPreviewView view;
    private final IdPhotoPreviewData data;

    public IdPhotoPreviewPresenterImpl(final IdPhotoPreviewView view) {
        this.view = view;
        // The activity serves as the Context for resources, content reads and file storage in the
        // data layer.
        this.data = new IdPhotoPreviewDataImpl(view.getActivity());
        data.setListener(new IdPhotoPreviewDataListener() {
            @Override
            public void showError(String message) {
                view.showError(message);
            }

            @Override
            public void onProcessStart() {
                view.onProcessStart();
            }

            @Override
            public void showSaveError(String message) {
                view.showSaveError(message);
            }

            @Override
            public void onSaveSuccess(String path) {
                // The saved path is copied to the clipboard before the view is told of success.
                AppUtils.copyTextToClipboard(view.getActivity(), path);
                view.onSaveSuccess(path);
            }

            @Override
            public void onSaveStart() {
                view.onSaveStart();
            }

            @Override
            public void onPreviewReady(Bitmap bgBitmap, Bitmap previewBitmap) {
                view.onPreviewReady(bgBitmap, previewBitmap);
            }
        });
    }

    @Override
    public void cancel() {
        data.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one pickImage uses; cancelled picks and other requests are
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                Uri selectedImageUri = data.getData();
                this.data.loadPickedImage(selectedImageUri);
            }
        }
    }

    @Override
    public void setParams(IDPhotoParams params) {
        data.setParams(params);
        // The view's title comes straight from the chosen params.
        view.setTitle(params.getTitle());
    }

    @Override
    public void pickImage() {
        // ACTION_PICK with an image type lets the user choose an image, and the result returns
        // through onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        view.getActivity().startActivityForResult(photoPickerIntent, 1);
    }

    @Override
    public void checkUserAndSave() {
        // Saving only starts after the user info request succeeds; on failure the view is told
        // instead and nothing is saved.
        view.onLoadStart();
        MyDataImpl.getInstance().requestUserInfo(new MainThreadCallback<UserInfoParams, LoginResponse>(view.getActivity(), new TaskCallback<UserInfoParams, LoginResponse>() {
            @Override
            public void onStart(UserInfoParams params) {

            }

            @Override
            public void onSuccess(LoginResponse response) {
                data.save();
            }

            @Override
            public void onFailed(String msg, String code) {
                view.onUserInfoFailed();
            }
        }) {
        });
    }

    @Override
    public void changeBgColor(int bgColor) {
        data.changeBgColor(bgColor);
    }
}
