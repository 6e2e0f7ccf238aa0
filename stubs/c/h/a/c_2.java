package c.h.a;

/**
 * Stand-in for the iFlytek MSC SDK (can't be had; see stubs/espeak/EspeakNg): SpeechError under its
 * obfuscated name; b(withCode) = getPlainDescription(withCode).
 */
public class c_2 extends Exception {

    public final int errorCode;

    public c_2(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String b(boolean withCode) {
        return withCode ? getMessage() + "." + "(错误码:" + errorCode + ")" : getMessage();
    }
}
