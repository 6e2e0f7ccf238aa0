// Stand-in for the obfuscated OkHttp name d.f_2 (okhttp3.Callback).
package d;

import java.io.IOException;

public interface f_2 {

    /** onResponse */
    void a(e_2 call, a0 response) throws IOException;

    /** onFailure */
    void b(e_2 call, IOException e);
}
