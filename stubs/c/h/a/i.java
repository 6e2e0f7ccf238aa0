package c.h.a;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek MSC SDK (can't be had; see stubs/espeak/EspeakNg): SynthesizerListener
 * under its obfuscated name; a(error) = onCompleted(SpeechError), error null = success.
 */
public interface i {

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void a(c_2 error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onSpeakResumed();
}
