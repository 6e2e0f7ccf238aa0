package c.b.a.n.o;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in under the obfuscated name the app imports for Glide's load.engine.DiskCacheStrategy; hands on to the served
 * glide 4.11.0.
 */
public final class j {
    public final DiskCacheStrategy strategy;

    public j(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
