// Stand-in for the obfuscated OkHttp name d.u (okhttp3.MediaType): a thin wrapper that hands on to okhttp 3.14.9.
package d;

import okhttp3.MediaType;

public class u {

    public final MediaType mediaType;

    u(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse; null when the string is not a media type */
    public static u d(String value) {
        MediaType parsed = MediaType.parse(value);
        return parsed == null ? null : new u(parsed);
    }
}
