/*
 * Marker interface with no methods; implementers share only the type.
 */
package ad.core;

public interface AdPlugin {
}
