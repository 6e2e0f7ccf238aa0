package c.b.a.o;

/**
 * Stand-in under the obfuscated name the app imports for Glide's manager.RequestManagerTreeNode; hands on to the served
 * glide 4.11.0.
 */
public interface m extends com.bumptech.glide.manager.RequestManagerTreeNode {
}
