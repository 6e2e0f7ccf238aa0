package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import espeak.EspeakNg;

/**
 * Stand-in for the iFlytek MSC SDK (its cloud service and native library can't be had).
 * The speech is made with espeak-ng (stubs/espeak/EspeakNg) from voice_name,
 * speed, pitch and volume (0..100), written to the uri as raw 16-bit mono PCM at sample_rate
 * (audio_format "pcm", the only one the app asks for). Listener calls come on the main thread, as the SDK's do.
 */
public class SpeechSynthesizer {

    /** no SpeechUtility was created (SpeechUtility.createUtility) */
    public static final int ERROR_NO_UTILITY = 21001;
    /** nothing to speak */
    public static final int ERROR_EMPTY_TEXT = 20009;
    /** the speech could not be made or written */
    public static final int ERROR_SYNTHESIS = 20010;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> params = new HashMap<>();

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final int code = SpeechUtility.utility == null ? ERROR_NO_UTILITY : 0;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInit(code);
                }
            }
        });
        return new SpeechSynthesizer();
    }

    /**
     * key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        synchronized (params) {
            if ("params".equals(key) && value == null) {
                params.clear();
            } else {
                params.put(key, value);
            }
        }
        return true;
    }

    public int synthesizeToUri(final String text, final String uri, final SynthesizerListener listener) {
        if (text == null || text.trim().isEmpty()) {
            return ERROR_EMPTY_TEXT;
        }
        final Map<String, String> request;
        synchronized (params) {
            request = new HashMap<>(params);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                SpeechError error = null;
                try {
                    int sampleRate = number(request.get("sample_rate"), 16000);
                    byte[] pcm = EspeakNg.pcm(text, request.get("voice_name"), number(request.get("speed"), 50),
                            number(request.get("pitch"), 50), number(request.get("volume"), 50), sampleRate);
                    try (OutputStream out = new FileOutputStream(uri)) {
                        out.write(pcm);
                    }
                } catch (IOException e) {
                    error = new SpeechError(ERROR_SYNTHESIS, "synthesis failed: " + e.getMessage());
                }
                final SpeechError result = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            if (result == null) {
                                listener.onBufferProgress(100, 0, text.length(), null);
                            }
                            listener.onCompleted(result);
                        }
                    }
                });
            }
        }, "iflytek-synthesize").start();
        return 0;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
