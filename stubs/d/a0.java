// Stand-in for the obfuscated OkHttp name d.a0 (okhttp3.Response): a thin wrapper that hands on to okhttp 3.14.9.
package d;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class a0 {

    public final Response response;

    a0(Response response) {
        this.response = response;
    }

    /** body */
    public ResponseBody c() {
        return response.body();
    }
}
