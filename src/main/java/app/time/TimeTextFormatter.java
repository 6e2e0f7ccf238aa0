/*
 * Entry point for turning a millisecond timestamp into relative display text; TimeFormatManager
 * implements it.
 */
package app.time;

public interface TimeTextFormatter {

    String format(long timestamp);
}
