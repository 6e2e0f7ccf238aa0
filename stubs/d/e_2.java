// Stand-in for the obfuscated OkHttp name d.e_2 (okhttp3.Call): a thin wrapper that hands on to okhttp 3.14.9.
package d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class e_2 {

    public final Call call;

    e_2(Call call) {
        this.call = call;
    }

    /** enqueue */
    public void T(final f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.b(e_2.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                callback.a(e_2.this, new a0(response));
            }
        });
    }

    /** execute */
    public a0 V() throws IOException {
        return new a0(call.execute());
    }

    public void cancel() {
        call.cancel();
    }
}
