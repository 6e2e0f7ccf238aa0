/*
 * Holds the next link and the formatter that concrete links read in format; both start null and
 * are filled through the setters before the chain is used.
 */
package app.time;

public abstract class FormatLinkBase implements FormatLink {

    public FormatLink next;
    public TimeFormatter formatter;

    public FormatLinkBase() {
    }


    @Override
    public void setFormatter(TimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public void setNext(FormatLink next) {
        this.next = next;
    }
}
