package f.a.d.r;

import org.jaudiotagger.tag.id3.ID3v24Frame;

import f.a.d.r.h0.s;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.id3.ID3v24Frame; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class x {
    public final ID3v24Frame frame;

    public x(String identifier) {
        frame = new ID3v24Frame(identifier);
    }

    /** setBody(AbstractTagFrameBody) */
    public void i(s body) {
        frame.setBody(body.body);
    }
}
