/*
 * Data-side operations for the ID-photo preview: load a picked image, set layout params, change
 * the background, save, and receive results through a listener.
 */
package app.idphoto.preview;

import android.net.Uri;

import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;

import common.cancel.Cancelable;

public interface IdPhotoPreviewData extends Cancelable {

    void loadPickedImage(Uri selectedImageUri);

    void setParams(IDPhotoParams params);

    void save();

    void changeBgColor(int bgColor);

    void setListener(IdPhotoPreviewDataListener listener);
}
