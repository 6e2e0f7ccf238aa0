package f.a.d.r;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.ID3v24Tag;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.id3.ID3v24Tag; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class a0 extends d_2 {
    public final ID3v24Tag tag;

    public a0() {
        this(new ID3v24Tag());
    }

    public a0(d_2 other) {
        this(new ID3v24Tag(other.tag));
    }

    public a0(p v1) {
        this(new ID3v24Tag(v1.tag));
    }

    public a0(ID3v24Tag tag) {
        super(tag);
        this.tag = tag;
    }

    /** setField(TagField) */
    public void H(x frame) throws Exception {
        tag.setField(frame.frame);
    }

    /** getFirstField(String) */
    public c_2 A(String id) {
        TagField field = tag.getFirstField(id);
        return field instanceof AbstractID3v2Frame ? new c_2((AbstractID3v2Frame) field) : null;
    }

    /** getFirst(FieldKey) */
    public String y(FieldKey key) {
        return tag.getFirst(key);
    }
}
