/*
 * Declares a holder for one mutable IDPhotoParams object: a setter for each size, unit flag, DPI,
 * print count and option, a getter for the held object, a numeric check on text, and Cancelable.
 */
package idphoto.presenter;

import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;

import common.cancel.Cancelable;

public interface PhotoParamsStore extends Cancelable {
    void setInIsMMMode(boolean inIsMMMode);

    void setInPixelSize(int width, int height);

    void setUseGpu(boolean isUseGpu);

    IDPhotoParams getStoredParams();

    void setPaintPhotoNum(int photoNum);

    void setOutPixelSize(int width, int height);

    void setIsDisplayBoxLine(boolean isDisplay);

    void setDpi(int dpi);

    void setOutMmSize(int width, int height);

    void setOutIsMMMode(boolean outIsMMMode);

    boolean isNumeric(String str);

    void setInMmSize(int width, int height);

    void setUserOriSize(boolean isUserOriSize);
}
