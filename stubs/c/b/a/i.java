package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import c.b.a.r.a_2;
import c.b.a.r.e_2;

/**
 * Stand-in under the obfuscated name the app imports for Glide's RequestBuilder (the generated GlideRequest extends it); hands on to the served
 * glide 4.11.0.
 */
@SuppressWarnings("unchecked")
public class i<T> extends a_2<i<T>> {

    public i(c_2 glide, j requestManager, Class<T> transcodeClass, Context context) {
        super(requestManager.manager().as(transcodeClass));
    }

    private RequestBuilder<T> builder() {
        return (RequestBuilder<T>) options;
    }

    private i<T> next(RequestBuilder<T> next) {
        options = next;
        return this;
    }

    /** addListener */
    public i<T> l0(e_2<T> listener) {
        return next(builder().addListener(listener));
    }

    /** load(Bitmap) */
    public i<T> y0(Bitmap bitmap) {
        return next(builder().load(bitmap));
    }

    /** load(Integer) */
    public i<T> z0(Integer resourceId) {
        return next(builder().load(resourceId));
    }

    /** load(Object) */
    public i<T> A0(Object model) {
        return next(builder().load(model));
    }

    /** load(String) */
    public i<T> B0(String source) {
        return next(builder().load(source));
    }

    /** into(ImageView) */
    public void w0(ImageView view) {
        builder().into(view);
    }
}
