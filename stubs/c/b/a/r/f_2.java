package c.b.a.r;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestOptions;

import c.b.a.n.m;

/**
 * Stand-in under the obfuscated name the app imports for Glide's request.RequestOptions; hands on to the served
 * glide 4.11.0.
 */
public class f_2 extends a_2<f_2> {

    public f_2() {
        super(new RequestOptions());
    }

    /** RequestOptions.bitmapTransform(Transformation) */
    public static f_2 l0(m<Bitmap> transformation) {
        f_2 options = new f_2();
        options.options = RequestOptions.bitmapTransform(transformation);
        return options;
    }
}
