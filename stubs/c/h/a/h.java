package c.h.a;

import android.content.Context;

/**
 * Stand-in for the iFlytek MSC SDK (can't be had; see stubs/espeak/EspeakNg): SpeechUtility under
 * its obfuscated name. j(context, "appid=...") = createUtility; a synthesizer can be created only
 * after it.
 */
public class h {

    static volatile h utility;

    public static h j(Context context, String params) {
        utility = new h();
        return utility;
    }
}
