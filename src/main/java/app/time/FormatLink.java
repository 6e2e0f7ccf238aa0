/*
 * One step of a chain that either formats a timestamp itself or passes it on to the next link.
 */
package app.time;

public interface FormatLink {

    String format(long timestamp);

    void setFormatter(TimeFormatter formatter);

    void setNext(FormatLink next);
}
