package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK (can't be had; see stubs/espeak/EspeakNg).
 */
public class SpeechError extends Exception {

    public final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "." + "(错误码:" + errorCode + ")" : getMessage();
    }
}
