/*
 * Declares the contract for replacing an image background with a solid color, with a one-time init
 * and a success flag.
 */
package app.background;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 表示背景替换器。
 */
public interface BackgroundChanger {
    Bitmap changeBackground(Bitmap bitmap, int color, boolean portrait);

    boolean init(Context context);

    boolean isInitSuccess();
}
