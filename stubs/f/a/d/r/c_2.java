package f.a.d.r;

import org.jaudiotagger.tag.id3.AbstractID3v2Frame;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.id3.AbstractID3v2Frame; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class c_2 extends f_2 {

    public c_2(AbstractID3v2Frame frame) {
        super(frame);
    }
}
