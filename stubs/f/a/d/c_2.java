package f.a.d;

import org.jaudiotagger.tag.FieldKey;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.FieldKey; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class c_2 {
    public static final FieldKey COMMENT = FieldKey.COMMENT;
    public static final FieldKey TITLE = FieldKey.TITLE;
    public static final FieldKey ARTIST = FieldKey.ARTIST;
    public static final FieldKey ALBUM_ARTIST = FieldKey.ALBUM_ARTIST;
    public static final FieldKey COMPOSER = FieldKey.COMPOSER;
}
