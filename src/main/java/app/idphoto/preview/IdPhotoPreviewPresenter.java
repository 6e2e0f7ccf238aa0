/*
 * Actions the preview screen sends to its presenter: set params, pick an image and handle the
 * picker result, change the background, save after a user check, and cancel.
 */
package app.idphoto.preview;

import android.content.Intent;

import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;

import common.cancel.CancelTask;

public interface IdPhotoPreviewPresenter extends CancelTask {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setParams(IDPhotoParams params);

    void pickImage();

    void checkUserAndSave();

    void changeBgColor(int bgColor);
}
