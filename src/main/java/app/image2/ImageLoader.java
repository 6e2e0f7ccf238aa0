/*
 * Contract for loading images into ImageView targets from a URL, a resource id or a Bitmap.
 */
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
     * Loads a URL with cropping, which GlideImageLoader does as a circle crop.
     */
    void loadImageCropped(Activity activity, String imageUrl, int placeholder, ImageView targetView);

    /**
     * load image with url, no rounding
     */
    void loadImage(Activity activity, String imageUrl, int placeholder, ImageView targetView);

    /**
     * The default aliases from here on add no behaviour of their own. The int overloads call
     * loadResourceImage, the String ones call the four-argument loadImage, and the Bitmap one
     * calls loadBitmap, so an implementer only supplies the five abstract methods.
     */
    default void loadImage(Activity activity, int resourceId, int placeholder, ImageView targetView) {
        loadResourceImage(activity, resourceId, placeholder, targetView);
    }

    default void load(Activity activity, int resourceId, int placeholder, ImageView targetView) {
        loadResourceImage(activity, resourceId, placeholder, targetView);
    }

    default void loadImageRes(Activity activity, int resourceId, int placeholder, ImageView targetView) {
        loadResourceImage(activity, resourceId, placeholder, targetView);
    }

    default void displayImage(Activity activity, String imageUrl, int placeholder, ImageView targetView) {
        loadImage(activity, imageUrl, placeholder, targetView);
    }

    default void display(Activity activity, String imageUrl, int placeholder, ImageView targetView) {
        loadImage(activity, imageUrl, placeholder, targetView);
    }

    default void display(Activity activity, Bitmap bitmap, ImageView targetView) {
        loadBitmap(activity, bitmap, targetView);
    }
}
