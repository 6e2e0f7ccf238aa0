package c.b.a.n;

import com.bumptech.glide.load.Option;

/**
 * Stand-in under the obfuscated name the app imports for Glide's load.Option; hands on to the served
 * glide 4.11.0.
 */
public final class h<T> {
    public final Option<T> option;

    public h(Option<T> option) {
        this.option = option;
    }
}
