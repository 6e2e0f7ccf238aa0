/*
 * Replaces an image's background by handing two ARGB_8888 copies of the input to one shared
 * ERFNetncnn segmenter, which writes into the second copy. init loads that segmenter from the app
 * assets and records whether it worked. Each changeBackground call first recycles the bitmaps kept
 * from the previous call.
 */
package app.background;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import app.log.SdkLog;

import com.example.change_back.ERFNetncnn;

/**
 * 背景替换器的默认实现类。
 */
public class DefaultBackgroundChanger implements BackgroundChanger {
    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;
    public boolean initSuccess = false;
    /**
     * Static, so every instance shares one segmenter and its Init state.
     */
    public static final ERFNetncnn segmenter = new ERFNetncnn();

    @Override
    public boolean init(Context context) {
        if (context == null) {
            SdkLog.error("DefaultIChangeIdBg", "init | because context is null, so return.");
            return false;
        }

        final AssetManager assets = context.getAssets();
        final boolean success = segmenter.Init(assets);
        this.initSuccess = success;
        return success;
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }


    @Override
    public Bitmap changeBackground(Bitmap inputBitmap, int bgColor, final boolean portrait) {
        // The bitmap returned by the previous call is recycled here, so callers must not use an
        // earlier result after calling again.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        // Mutable copies are needed because Process writes into resultBitmap; the input itself is
        // left untouched.
        sourceBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
        segmenter.Process(sourceBitmap, resultBitmap, bgColor, portrait);
        return resultBitmap;
    }
}
