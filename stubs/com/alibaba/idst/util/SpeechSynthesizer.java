package com.alibaba.idst.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

import espeak.EspeakNg;

/**
 * Stand-in for the AliYun NLS Android SDK (its cloud service and native library can't be had): one
 * speech synthesis request. start() checks the request (token, appkey, text, format "mp3") and
 * returns a negative value when it can't be sent; otherwise the speech is made with espeak-ng
 * (stubs/espeak/EspeakNg) from the voice, speech rate and pitch rate (-500..500) and volume (0..100),
 * and delivered as MP3 bytes in chunks: onSynthesisStarted, onBinaryReceived*, onSynthesisCompleted,
 * onChannelClosed, or onTaskFailed. SSML text (&lt;speak ...&gt;) is spoken without its tags.
 * stop() and cancel() end the delivery.
 */
public class SpeechSynthesizer {

    /** the speech could not be made */
    public static final int ERROR_SYNTHESIS = 40000010;

    private static final int CHUNK = 4096;

    private final SpeechSynthesizerCallback callback;
    private String token;
    private String appkey;
    private String voice;
    private String text;
    private int sampleRate = 16000;
    private String format;
    private int volume = 50;
    private int speechRate;
    private int pitchRate;
    private volatile boolean stopped;

    SpeechSynthesizer(SpeechSynthesizerCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = Integer.parseInt(sampleRate);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setSpeechRate(int speechRate) {
        this.speechRate = speechRate;
    }

    public void setPitchRate(int pitchRate) {
        this.pitchRate = pitchRate;
    }

    public int start() {
        if (isEmpty(token) || isEmpty(appkey) || isEmpty(text) || !"mp3".equals(format)) {
            return -1;
        }
        final String taskId = UUID.randomUUID().toString().replace("-", "");
        final String spoken = text.trim().startsWith("<speak") ? text.replaceAll("<[^>]*>", " ").trim() : text;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSynthesisStarted(taskId, 0);
                byte[] mp3;
                try {
                    mp3 = EspeakNg.mp3(spoken, voice, (speechRate + 500) / 10, (pitchRate + 500) / 10, volume, sampleRate);
                } catch (IOException e) {
                    if (!stopped) {
                        callback.onTaskFailed(e.getMessage(), ERROR_SYNTHESIS);
                    }
                    return;
                }
                for (int offset = 0; offset < mp3.length && !stopped; offset += CHUNK) {
                    byte[] chunk = Arrays.copyOfRange(mp3, offset, Math.min(mp3.length, offset + CHUNK));
                    callback.onBinaryReceived(chunk, chunk.length);
                }
                if (!stopped) {
                    callback.onSynthesisCompleted(taskId, 0);
                }
                if (!stopped) {
                    callback.onChannelClosed(taskId, 0);
                }
            }
        }, "nls-synthesize").start();
        return 0;
    }

    public int stop() {
        stopped = true;
        return 0;
    }

    public int cancel() {
        stopped = true;
        return 0;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
