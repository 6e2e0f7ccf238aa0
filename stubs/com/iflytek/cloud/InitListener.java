package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK (can't be had; see stubs/espeak/EspeakNg). onInit(code): 0 = ok.
 */
public interface InitListener {

    void onInit(int code);
}
