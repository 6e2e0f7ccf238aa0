package ad.core;

/**
 * Marker for the full-screen helper a provider holds, like AdPlugin; it adds no contract.
 */
public interface FullScreenHelper {
}
