package f.a.d.r;

import org.jaudiotagger.tag.id3.ID3v1Tag;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.id3.ID3v1Tag; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class p {
    public final ID3v1Tag tag;

    public p(ID3v1Tag tag) {
        this.tag = tag;
    }
}
