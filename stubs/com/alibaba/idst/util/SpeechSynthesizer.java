package com.alibaba.idst.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import espeak.EspeakNg;

/**
 * Stand-in for the AliYun NLS Android SDK (its cloud service and native library can't be had): one
 * speech synthesis request. start() checks the request (token, appkey, text, format "mp3") and
 * returns a negative value when it can't be sent; otherwise the speech is made with espeak-ng
 * (stubs/espeak/EspeakNg) from the voice, speech rate and pitch rate (-500..500) and volume (0..100),
 * and delivered as MP3 bytes in chunks: onSynthesisStarted, onBinaryReceived*, onSynthesisCompleted,
 * onChannelClosed, or onTaskFailed. SSML text (&lt;speak ...&gt;) is read as XML and its text is
 * spoken; SSML that is not well-formed fails the task.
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

    /** The words to speak: plain text as it is, SSML parsed as XML with its entities decoded. */
    private static String spoken(String text) throws IOException {
        if (!text.trim().startsWith("<speak")) {
            return text;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(text))).getDocumentElement().getTextContent().trim();
        } catch (Exception e) {
            throw new IOException("invalid SSML: " + e.getMessage(), e);
        }
    }

    public int start() {
        if (isEmpty(token) || isEmpty(appkey) || isEmpty(text) || !"mp3".equals(format)) {
            return -1;
        }
        final String taskId = UUID.randomUUID().toString().replace("-", "");
        final String request = text;
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSynthesisStarted(taskId, 0);
                byte[] mp3;
                try {
                    mp3 = EspeakNg.mp3(spoken(request), voice, (speechRate + 500) / 10, (pitchRate + 500) / 10, volume, sampleRate);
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
