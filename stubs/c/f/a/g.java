// Stand-in for the obfuscated Gson name c.f.a.g (com.google.gson.GsonBuilder): hands on to gson.
package c.f.a;

import com.google.gson.GsonBuilder;

public class g {

    private final GsonBuilder builder = new GsonBuilder();

    /** disableHtmlEscaping */
    public g c() {
        builder.disableHtmlEscaping();
        return this;
    }

    /** create */
    public f_2 b() {
        return new f_2(builder);
    }
}
