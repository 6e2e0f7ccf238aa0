/*
 * Turns a millisecond timestamp into display text; each link in the chain holds one.
 */
package app.time;

public interface TimeFormatter {

    String format(long timestamp);
}
