package c.b.a.n.q.d;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Stand-in under the obfuscated name the app imports for Glide's load.resource.bitmap.DownsampleStrategy; hands on to the served
 * glide 4.11.0.
 */
public final class m {
    public final DownsampleStrategy strategy;

    public m(DownsampleStrategy strategy) {
        this.strategy = strategy;
    }
}
