package f.a.d.r;

import org.jaudiotagger.tag.id3.AbstractTagFrame;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.tag.id3.AbstractTagFrame; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class f_2 {
    public final AbstractTagFrame frame;

    public f_2(AbstractTagFrame frame) {
        this.frame = frame;
    }

    /** getBody() */
    public Object h() {
        return frame.getBody() instanceof FrameBodyTXXX ? new f.a.d.r.h0.s((FrameBodyTXXX) frame.getBody()) : frame.getBody();
    }
}
