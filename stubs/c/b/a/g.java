package c.b.a;

/**
 * Stand-in under the obfuscated name the app imports for Glide's Priority; hands on to the served
 * glide 4.11.0.
 */
public enum g {
}
