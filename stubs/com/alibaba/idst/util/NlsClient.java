package com.alibaba.idst.util;

/**
 * Stand-in for the AliYun NLS Android SDK (its cloud service and native library can't be had; see
 * SpeechSynthesizer): hands out one synthesis request per call.
 */
public class NlsClient {

    public SpeechSynthesizer createSynthesizerRequest(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer(callback);
    }
}
