package f.a.a;

import java.io.File;

import f.a.a.i.c_2;

/**
 * Stand-in under the obfuscated name the app imports for jaudiotagger's org.jaudiotagger.audio.AudioFileIO; hands on to the
 * served jaudiotagger 3.0.1.
 */
public class b_2 {

    /** AudioFileIO.read(File) for an mp3 */
    public static Object d(File file) throws Exception {
        return new c_2(new org.jaudiotagger.audio.mp3.MP3File(file));
    }
}
