// Stand-in for the obfuscated OkHttp name d.z (okhttp3.RequestBody): a thin wrapper that hands on to okhttp 3.14.9.
package d;

import okhttp3.RequestBody;

public class z {

    public final RequestBody body;

    z(RequestBody body) {
        this.body = body;
    }

    public static z create(u mediaType, String content) {
        return new z(RequestBody.create(mediaType == null ? null : mediaType.mediaType, content));
    }
}
