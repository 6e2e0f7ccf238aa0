/*
 * Implements ImageLoader on Glide, where each call starts a new request tied to the given Activity
 * and loads a URL, resource id or Bitmap into an ImageView. getInstance lazily creates one
 * process-wide loader. clearCache empties both of Glide's caches in the thread order that Glide
 * requires.
 */
package app.image.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {

    /**
     * Holds the shared loader, which stays null until the first getInstance call.
     */
    public static GlideImageLoader instance;

    /**
     * 清空imageloader的缓存
     */
    public static void clearCache(final Activity activity) {
        // A null activity is ignored, and both caches are left untouched.
        if (activity == null) {
            return;
        }
        // Glide requires disk clearing off the main thread and memory clearing on it, so callers
        // must invoke this from a background thread while the memory step is posted to the UI
        // thread.
        Glide.get(activity).clearDiskCache();
        //第二步在主线程执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.get(activity).clearMemory();
            }
        });
    }

    public static GlideImageLoader getInstance() {

        if (instance == null) {
            // The null check runs before and again inside the class lock, so only early callers
            // contend and the second check stops a thread that waited on the lock from creating
            // another instance.
            synchronized (GlideImageLoader.class) {

                if (instance == null) {

                    instance = new GlideImageLoader();

                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Activity activity, String imageUrl, int placeholder, ImageView targetView, int roundRadius) {


        // RoundedCorners takes the radius in pixels, and the placeholder shows until the URL's
        // image arrives.
        Glide.with(activity)
                .load(imageUrl)
                .placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundRadius)))
                .into(targetView);


    }

    @Override
    public void loadImage(Activity activity, String imageUrl, int placeholder, ImageView targetView) {
        Glide.with(activity)
                .load(imageUrl)
                .placeholder(placeholder)
                .into(targetView);
    }

    @Override
    public void loadResourceImage(Activity activity, int resourceId, int placeholder, ImageView targetView) {
        // Resource images get a circle crop, the same transform that loadImageCropped uses.
        Glide.with(activity)
                .load(resourceId)
                .placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(targetView);

    }

    @Override
    public void loadBitmap(Activity activity, Bitmap bitmap, ImageView targetView) {
        // No placeholder and no transformation are set when the image is a Bitmap.
        Glide.with(activity)
                .load(bitmap)
                .into(targetView);
    }

    @Override
    public void loadImageCropped(Activity activity, String imageUrl, int placeholder, ImageView targetView) {

        Glide.with(activity)
                .load(imageUrl)
                .placeholder(placeholder)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(targetView);
    }

}
