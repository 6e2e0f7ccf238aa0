package c.b.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Stand-in under the obfuscated name the app imports for Glide's Glide; hands on to the served
 * glide 4.11.0.
 */
public class c_2 {
    public final Glide glide;

    private c_2(Glide glide) {
        this.glide = glide;
    }

    /** Glide.get(Context) */
    public static c_2 d(Context context) {
        return new c_2(Glide.get(context));
    }

    /** Glide.with(Activity) */
    public static j t(Activity activity) {
        return new j(d(activity), Glide.with(activity), activity);
    }

    /** clearDiskCache(), off the main thread */
    public void b() {
        glide.clearDiskCache();
    }

    /** clearMemory(), on the main thread */
    public void c() {
        glide.clearMemory();
    }
}
