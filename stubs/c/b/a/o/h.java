package c.b.a.o;

/**
 * Stand-in under the obfuscated name the app imports for Glide's manager.Lifecycle; hands on to the served
 * glide 4.11.0.
 */
public interface h extends com.bumptech.glide.manager.Lifecycle {
}
