package c.b.a.r;

/**
 * Stand-in under the obfuscated name the app imports for Glide's request.RequestListener; hands on to the served
 * glide 4.11.0.
 */
public interface e_2<T> extends com.bumptech.glide.request.RequestListener<T> {
}
