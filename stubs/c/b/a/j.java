package c.b.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

/**
 * Stand-in under the obfuscated name for Glide's RequestManager; hands on to glide 4.11.0.
 */
public class j {
    private final RequestManager manager;

    j(RequestManager manager) {
        this.manager = manager;
    }

    /** load(Bitmap) */
    public i<Drawable> p(Bitmap bitmap) {
        return new i<>(manager.load(bitmap));
    }

    /** load(Integer) */
    public i<Drawable> q(Integer resourceId) {
        return new i<>(manager.load(resourceId));
    }

    /** load(String) */
    public i<Drawable> r(String url) {
        return new i<>(manager.load(url));
    }
}
