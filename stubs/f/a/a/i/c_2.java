package f.a.a.i;

import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.id3.ID3v24Tag;

import f.a.d.r.a0;
import f.a.d.r.d_2;
import f.a.d.r.p;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.audio.mp3.MP3File; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class c_2 {
    private final MP3File file;

    public c_2(MP3File file) {
        this.file = file;
    }

    /** commit() */
    public void b() throws Exception {
        file.commit();
    }

    /** hasID3v2Tag() */
    public boolean k() {
        return file.hasID3v2Tag();
    }

    /** getID3v2Tag() */
    public d_2 i() {
        return file.getID3v2Tag() instanceof ID3v24Tag ? new a0((ID3v24Tag) file.getID3v2Tag()) : new d_2(file.getID3v2Tag());
    }

    /** hasID3v1Tag() */
    public boolean j() {
        return file.hasID3v1Tag();
    }

    /** getID3v1Tag() */
    public p h() {
        return new p(file.getID3v1Tag());
    }

    /** setID3v2Tag(AbstractID3v2Tag) */
    public void r(a0 tag) {
        file.setID3v2Tag(tag.tag);
    }
}
