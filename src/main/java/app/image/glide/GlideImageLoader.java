package app.image.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageLoader;
import c.b.a.n.q.d.k;
import c.b.a.n.q.d.z;
import c.b.a.r.f_2;

public class GlideImageLoader implements ImageLoader {

    public static GlideImageLoader instance;

    /**
     * 清空imageloader的缓存
     */
    public static void clearCache(final Activity activity) {
        if (activity == null) {
            return;
        }
        // First step runs on the calling thread; the second is posted to the UI thread.
        c.b.a.c_2.d(activity).b();
        //第二步在主线程执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                c.b.a.c_2.d(activity).c();
            }
        });
    }

    public static GlideImageLoader getInstance() {

        // Double-checked lock; instance is not volatile, so another thread may see a partly built
        // object.
        if (instance == null) {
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


        // Placeholder shows while loading; the transform takes roundRadius as its only argument.
        c.b.a.c_2.t(activity)
                .r(imageUrl)
                .X(placeholder)
                .a(f_2.l0(new z(roundRadius)))
                .w0(targetView);


    }

    @Override
    public void loadImage(Activity activity, String imageUrl, int placeholder, ImageView targetView) {
        c.b.a.c_2.t(activity)
                .r(imageUrl)
                .X(placeholder)
                .w0(targetView);
    }

    @Override
    public void loadResourceImage(Activity activity, int resourceId, int placeholder, ImageView targetView) {
        c.b.a.c_2.t(activity)
                .q(resourceId)
                .X(placeholder)
                .a(f_2.l0(new k()))
                .w0(targetView);

    }

    @Override
    public void loadBitmap(Activity activity, Bitmap bitmap, ImageView targetView) {
        // No placeholder or transformation is applied to a bitmap source.
        c.b.a.c_2.t(activity)
                .p(bitmap)
                .w0(targetView);
    }

    @Override
    public void loadImageCropped(Activity activity, String imageUrl, int placeholder, ImageView targetView) {

        c.b.a.c_2.t(activity)
                .r(imageUrl)
                .X(placeholder)
                .a(f_2.l0(new k()))
                .w0(targetView);
    }

}
