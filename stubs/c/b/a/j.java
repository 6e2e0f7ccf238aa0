package c.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import c.b.a.o.h;
import c.b.a.o.m;
import c.b.a.r.f_2;

/**
 * Stand-in under the obfuscated name the app imports for Glide's RequestManager (the generated GlideRequests extends it); hands on to the served
 * glide 4.11.0.
 */
public class j {
    /** glide */
    protected final c_2 d;
    /** context */
    protected final Context e;
    private final RequestManager manager;

    public j(c_2 glide, h lifecycle, m treeNode, Context context) {
        this(glide, new RequestManager(glide.glide, lifecycle, treeNode, context), context);
    }

    j(c_2 glide, RequestManager manager, Context context) {
        this.d = glide;
        this.manager = manager;
        this.e = context;
    }

    /** as(Class) */
    public <R> i<R> i(Class<R> resourceClass) {
        return new i<>(d, this, resourceClass, e);
    }

    /** asBitmap() */
    public i<Bitmap> j() {
        return i(Bitmap.class).d(Bitmap.class);
    }

    /** asDrawable() */
    public i<Drawable> k() {
        return i(Drawable.class);
    }

    /** load(Bitmap) */
    public i<Drawable> p(Bitmap bitmap) {
        return k().y0(bitmap);
    }

    /** load(Integer) */
    public i<Drawable> q(Integer resourceId) {
        return k().z0(resourceId);
    }

    /** load(String) */
    public i<Drawable> r(String url) {
        return k().B0(url);
    }

    /** setRequestOptions: the manager's default options */
    public void w(f_2 options) {
        manager.applyDefaultRequestOptions((RequestOptions) options.options);
    }

    RequestManager manager() {
        return manager;
    }
}
