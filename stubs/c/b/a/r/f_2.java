package c.b.a.r;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Stand-in under the obfuscated name for Glide's RequestOptions; hands on to glide 4.11.0.
 */
public class f_2 {
    /** RequestOptions.bitmapTransform(Transformation) */
    public static RequestOptions l0(Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}
