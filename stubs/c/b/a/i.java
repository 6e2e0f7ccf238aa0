package c.b.a;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Stand-in under the obfuscated name for Glide's RequestBuilder; hands on to glide 4.11.0.
 */
public class i<T> {
    private RequestBuilder<T> builder;

    i(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    /** placeholder(int) */
    public i<T> X(int resourceId) {
        builder = builder.placeholder(resourceId);
        return this;
    }

    /** apply(BaseRequestOptions) */
    public i<T> a(BaseRequestOptions<?> options) {
        builder = builder.apply(options);
        return this;
    }

    /** into(ImageView) */
    public void w0(ImageView view) {
        builder.into(view);
    }
}
