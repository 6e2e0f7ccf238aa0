package f.a.d.r;

import org.jaudiotagger.tag.id3.AbstractID3v2Tag;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.id3.AbstractID3v2Tag; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class d_2 {
    public final AbstractID3v2Tag tag;

    public d_2(AbstractID3v2Tag tag) {
        this.tag = tag;
    }
}
