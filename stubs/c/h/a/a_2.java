package c.h.a;

/**
 * Stand-in for the iFlytek MSC SDK (can't be had; see stubs/espeak/EspeakNg): InitListener under
 * its obfuscated name. a(code) = onInit(code), 0 = ok.
 */
public interface a_2 {

    void a(int code);
}
