/*
 * Keeps a single IDPhotoParams instance and writes each setter straight into it. getStoredParams
 * hands out that same object, so callers that change it change the store. Setting the DPI also
 * saves it through PrefsHelper, and a newly loaded photo reads its DPI back from there.
 */
package idphoto.presenter;

import com.ixrovan.qdy.app.activity.idphoto.params.IDPhotoParams;

import app.common.StringUtils;
import app.storage.PrefsHelper;

public class PhotoParamsStoreImpl implements PhotoParamsStore {
    /**
     * Created once and never replaced, so every caller of getStoredParams shares it.
     */
    public final IDPhotoParams params = new IDPhotoParams();

    @Override
    public void setInIsMMMode(boolean inIsMMMode) {
        params.setInIsMMMode(inIsMMMode);
    }

    @Override
    public void setInPixelSize(int width, int height) {
        params.setInPixelWidth(width);
        params.setInPixelHeight(height);
    }

    @Override
    public void setUseGpu(boolean isUseGpu) {
        params.setUseGpu(isUseGpu);
    }

    @Override
    public IDPhotoParams getStoredParams() {
        return params;
    }

    @Override
    public void setPaintPhotoNum(int photoNum) {
        params.setPaintPhotoNum(photoNum);
    }

    @Override
    public void setOutPixelSize(int width, int height) {
        params.setOutPixelWidth(width);
        params.setOutPixelHeight(height);
    }

    @Override
    public void setIsDisplayBoxLine(boolean isDisplay) {
        params.setIsDisplayBoxLine(isDisplay);
    }

    @Override
    public void setDpi(int dpi) {
        // Saved to preferences as well as held, so later calls to setPhotoData start from this
        // DPI.
        PrefsHelper.setDpi(dpi);
        params.setDpi(dpi);
    }

    @Override
    public void setOutMmSize(int width, int height) {
        params.setOutMmWidth(width);
        params.setOutMmHeight(height);
    }

    @Override
    public void setOutIsMMMode(boolean outIsMMMode) {
        params.setOutIsMMMode(outIsMMMode);
    }

    @Override
    public boolean isNumeric(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        try {
            // Parsing alone decides: "12" and "-3" pass, while "1.5", " 12" and "3000000000" fail.
            // Negative values are not rejected here; only the presenter's positive check does
            // that.
            Integer.parseInt(str);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    @Override
    public void setInMmSize(int width, int height) {
        params.setInMmWidth(width);
        params.setInMmHeight(height);
    }

    @Override
    public void setUserOriSize(boolean isUserOriSize) {
        params.setUserOriSize(isUserOriSize);
    }

    /**
     * The store only holds values; nothing runs in the background.
     */
    @Override
    public void cancel() {
    }
}
