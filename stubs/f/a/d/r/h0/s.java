package f.a.d.r.h0;

import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class s {
    public final FrameBodyTXXX body;

    public s() {
        this(new FrameBodyTXXX());
    }

    public s(FrameBodyTXXX body) {
        this.body = body;
    }

    /** setDescription */
    public void z(String description) {
        body.setDescription(description);
    }

    /** setText */
    public void x(String text) {
        body.setText(text);
    }

    /** getDescription */
    public String y() {
        return body.getDescription();
    }

    /** getText */
    public String w() {
        return body.getText();
    }
}
