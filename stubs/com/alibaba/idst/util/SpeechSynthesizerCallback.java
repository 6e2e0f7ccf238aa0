package com.alibaba.idst.util;

/**
 * Stand-in for the AliYun NLS Android SDK (its cloud service and native library can't be had; see
 * SpeechSynthesizer): the synthesis events, called on the SDK's own thread.
 */
public interface SpeechSynthesizerCallback {

    void onTaskFailed(String message, int code);

    void onSynthesisCompleted(String taskId, int code);

    void onBinaryReceived(byte[] data, int length);

    void onMetaInfo(String message, int code);

    void onSynthesisStarted(String taskId, int code);

    void onChannelClosed(String taskId, int code);
}
