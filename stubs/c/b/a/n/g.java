package c.b.a.n;

/**
 * Stand-in under the obfuscated name the app imports for Glide's load.Key; hands on to the served
 * glide 4.11.0.
 */
public interface g extends com.bumptech.glide.load.Key {
}
