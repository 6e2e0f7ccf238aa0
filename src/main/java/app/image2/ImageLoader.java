package app.image2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Image Loader. So far we are using Glide.
 */
public interface ImageLoader {

    /**
     * load image with url and round
     */
    void loadImage(Activity activity, String imageUrl, int placeholder, ImageView targetView, int roundRadius);

    /**
     * load image with resource
     */
    void loadResourceImage(Activity activity, int resourceId, int placeholder, ImageView targetView);

    /**
     * load image with bitmap.
     */
    void loadBitmap(Activity activity, Bitmap bitmap, ImageView targetView);

    /**
     * Like loadImageCropped but each call gets its own loader transformation instead of a rounded
     * corner radius.
     */
    void loadImageCropped(Activity activity, String imageUrl, int placeholder, ImageView targetView);
}
