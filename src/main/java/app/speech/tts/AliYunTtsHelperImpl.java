/*
 * Turns a SpeechParams request into an mp3 file at the path from params.getSpeaker(), using an
 * NlsClient synthesizer. The synthesizer's streamed bytes go to path.tmp, an Mp3DecodeHelperImpl
 * decodes them into path.mp3tmp, and that file is then renamed to the path. synthesize starts
 * doTts, or appends to pendingQueue while isSynthesizing is set. Start failure, task failure,
 * decode success and decode failure each clear the flag and run the head of the queue. getInstance
 * hands out one shared instance, and release empties the queue and stops the decoder and
 * synthesizer.
 */
package app.speech.tts;

import android.text.TextUtils;

import app.audio.DecodeHelper;
import app.audio.DecodeListener;
import app.audio.Mp3DecodeHelperImpl;
import app.common.StringUtils;
import app.file.FileUtils;
import app.log.SdkLog;
import app.speech.core.TtsEngine;
import app.speech.core.TtsEngineCallback;
import app.speech.core.TtsRequestHandler;
import app.speech.model.SpeechParams;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechSynthesizer;
import com.alibaba.idst.util.SpeechSynthesizerCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Text-to-speech engine backed by NlsClient. Requests run one at a time; calls made while one is
 * running wait in pendingQueue and are started in arrival order when the current one finishes
 * decoding or fails.
 */
public class AliYunTtsHelperImpl implements TtsEngine {

    private static final String TAG = "AliYunTtsHelperImpl";

    public String appKey;
    public TtsRequestHandler config;
    /**
     * Synthesizer for the request in progress; the listener callbacks reach it through this field,
     * and doTts replaces it on every request.
     */
    public SpeechSynthesizer synthesizer;
    public DecodeHelper audioMerger;
    public NlsClient nlsClient;
    /**
     * Set by doTts and cleared on each outcome that ends a request; while it is true, synthesize
     * queues instead of starting.
     */
    public boolean isSynthesizing;
    /**
     * First-in first-out waiting list: items are appended at the end and always taken from index
     * 0.
     */
    public CopyOnWriteArrayList<QueueItem> pendingQueue;

    public static AliYunTtsHelperImpl instance;

    public static class QueueItem {
        public SpeechParams request;
        public TtsEngineCallback callback;

        public QueueItem(SpeechParams request, TtsEngineCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    /**
     * Double-checked lazy creation; appKey and config are used only by the call that creates the
     * instance, and later calls get it back unchanged whatever they pass.
     */
    public static AliYunTtsHelperImpl getInstance(String appKey, TtsRequestHandler config) {
        if (instance == null) {
            synchronized (AliYunTtsHelperImpl.class) {
                if (instance == null) {
                    instance = new AliYunTtsHelperImpl(appKey, config);
                }
            }
        }

        return instance;
    }

    /**
     * Creates the client, decoder and queue but no synthesizer; doTts creates one per request.
     */
    public AliYunTtsHelperImpl(String appKey, TtsRequestHandler config) {
        this.appKey = appKey;
        this.config = config;
        nlsClient = new NlsClient();
        audioMerger = new Mp3DecodeHelperImpl();
        pendingQueue = new CopyOnWriteArrayList<>();
    }

    @Override
    public void init3(TtsEngineCallback callback) {
        // Needs no setup, so it reports success at once.
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    @Override
    public void synthesize(SpeechParams params, TtsEngineCallback callback) {
        // While a request runs this only queues; the callback hears nothing until the item reaches
        // the head of the queue and doTts runs it.
        if (isSynthesizing) {
            pendingQueue.add(new QueueItem(params, callback));

            SdkLog.error(TAG, "startTts | current is ttsing, so add queue, and return, queue size = " + pendingQueue.size());
            return;
        }

        doTts(params, callback);
    }

    @Override
    public TtsRequestHandler getRequestHandler() {
        return config;
    }

    /**
     * Output goes to params.getSpeaker() as a path. Raw mp3 chunks are written to path.tmp, the
     * decoder writes path.mp3tmp, and that file is renamed to path at the end. All three files are
     * deleted first so that no earlier run's data gets appended.
     */
    public final void doTts(final SpeechParams params, final TtsEngineCallback callback) {
        // Setting the flag before setup means synthesize calls made during setup are queued.
        isSynthesizing = true;

        FileUtils.deleteFile(params.getSpeaker());
        FileUtils.deleteFile(params.getSpeaker() + ".tmp");
        FileUtils.deleteFile(params.getSpeaker() + ".mp3tmp");

        if (callback != null) {
            callback.onStart(getFailureCode());
        }

        SpeechSynthesizerCallback synthesizerListener = createSynthesizerCallback(params, callback);
        // Any synthesizer left from the previous request is stopped and cancelled before the field
        // is overwritten.
        if (synthesizer != null) {
            synthesizer.stop();
            synthesizer.cancel();
        }

        // A fresh listener per request, so its callbacks capture this request's params and
        // callback.
        synthesizer = nlsClient.createSynthesizerRequest(synthesizerListener);

        // The token sent to the service is taken from params.getEmotion().
        synthesizer.setToken(params.getEmotion());
        synthesizer.setAppkey(appKey);
        synthesizer.setVoice(params.getVoice());
        synthesizer.setText(buildSsml(params));
        synthesizer.setSampleRate(String.valueOf(params.getSampleRate()));
        // Format is fixed to mp3 because the finished path.tmp is handed to the mp3 decoder.
        synthesizer.setFormat("mp3");
        synthesizer.setVolume(100);

        SdkLog.debug(TAG, "startTts | set aliYun speed");
        // Speech rate comes from getPitch through toSpeechRate, e.g. 60 becomes 100.
        synthesizer.setSpeechRate(toSpeechRate(params.getPitch()));

        SdkLog.debug(TAG, "startTts | set aliYun pitch");
        // Pitch rate comes from getVolume through the same scaling, e.g. 50 becomes 0.
        synthesizer.setPitchRate(toSpeechRate(params.getVolume()));

        // A negative value from start() means the request never began. The busy flag is cleared
        // here and the next queued item, if any, is started.
        int taskId = synthesizer.start();
        if (taskId < 0) {
            isSynthesizing = false;

            if (callback != null) {
                callback.onFailed(2, "aliyun tts engine init failed", getFailureCode());
            }

            synthesizer.stop();
            startNextQueued();
        }
    }

    /**
     * doTts can fail synchronously and call back here, so a run of start failures is worked
     * through recursively until one request starts or the queue is empty.
     */
    private void startNextQueued() {
        if (pendingQueue.size() > 0) {
            QueueItem queueItem = pendingQueue.remove(0);
            doTts(queueItem.request, queueItem.callback);
        }
    }

    @Override
    public void release() {
        // Waiting requests are dropped without their callbacks being called.
        pendingQueue.clear();
        audioMerger.stopDecode();
        if (synthesizer != null) {
            synthesizer.stop();
            synthesizer.cancel();
        }
    }

    /**
     * Builds the listener for one request: received chunks are appended to path.tmp, and on
     * completion that file goes to the decoder, whose listener finishes the request; only a task
     * failure ends the request from here.
     */
    public final SpeechSynthesizerCallback createSynthesizerCallback(final SpeechParams params, final TtsEngineCallback callback) {
        SpeechSynthesizerCallback synthesizerListener = new SpeechSynthesizerCallback() {

            @Override
            public void onTaskFailed(String taskId, int errorCode) {
                SdkLog.error(TAG, "onTaskFailed | msg = " + taskId + ", code = " + errorCode);

                isSynthesizing = false;

                if (synthesizer != null) {
                    synthesizer.stop();
                }

                if (callback != null) {
                    // The taskId string is passed as the failure message, next to the service's
                    // error code.
                    callback.onFailed(errorCode, taskId, getFailureCode());
                }

                startNextQueued();
            }

            @Override
            public void onSynthesisCompleted(String taskId, int fileSize) {
                SdkLog.debug(TAG, "onSynthesisCompleted | msg = " + taskId + ", code = " + fileSize);

                // The synthesizer is stopped, but isSynthesizing stays set, so new requests keep
                // queuing until decoding ends.
                if (synthesizer != null) {
                    synthesizer.stop();
                }

                // The decode listener renames the output and advances the queue.
                audioMerger.startDecode(params.getSpeaker() + ".tmp", params.getSpeaker() + ".mp3tmp", createDecodeCallback(callback, params));
            }

            @Override
            public void onBinaryReceived(byte[] bytes, int len) {
                // Chunks are appended in arrival order to path.tmp, which doTts deleted before the
                // request started.
                FileUtils.writeBytesToFile(params.getSpeaker() + ".tmp", bytes, true, true);
            }

            @Override
            public void onMetaInfo(String taskId, int taskFd) {
            }

            @Override
            public void onSynthesisStarted(String taskId, int fileSize) {
                SdkLog.debug(TAG, "onSynthesisStarted | msg = " + taskId + ", code = " + fileSize);
            }

            @Override
            public void onChannelClosed(String taskId, int fileSize) {
                SdkLog.error(TAG, "onChannelClosed | msg = " + taskId + ", code = " + fileSize);
            }
        };
        return synthesizerListener;
    }

    /**
     * Finishes a request after decoding, using the same params and callback that the synthesizer
     * listener captured.
     */
    public final DecodeListener createDecodeCallback(final TtsEngineCallback callback, final SpeechParams params) {
        return new DecodeListener() {

            @Override
            public void onDecodeStart() {
            }

            @Override
            public void onDecodeCompleted() {
                // getPriority sets the length of trailing silence as 32 zero bytes per unit, so 5
                // appends 160 bytes to path.mp3tmp; zero or a negative value adds nothing.
                int muteDuration = params.getPriority();
                if (muteDuration > 0) {
                    SdkLog.debug(TAG, "onCompletedDecode | muteDuration = " + muteDuration + " > 0, so append mute");
                    FileUtils.writeBytesToFile(params.getSpeaker() + ".mp3tmp", new byte[32 * muteDuration], false, true);
                }

                FileUtils.deleteFile(params.getSpeaker() + ".tmp");
                FileUtils.renameFile(params.getSpeaker() + ".mp3tmp", params.getSpeaker(), true);

                // Cleared before onSuccess, so a synthesize call made inside onSuccess starts
                // directly instead of queuing.
                isSynthesizing = false;

                if (callback != null) {
                    callback.onSuccess(params.getSpeaker(), getFailureCode());
                }

                // A successful decode moves the queue forward. Task or decode failures also start
                // the next queued item.
                if (pendingQueue.size() > 0) {
                    QueueItem queueItem = pendingQueue.remove(0);

                    SdkLog.error(TAG, "complete tts | next tts, queue size = " + pendingQueue.size());

                    doTts(queueItem.request, queueItem.callback);
                }
            }

            @Override
            public void onDecodeProgress(int position, int total) {
            }

            @Override
            public void onDecodeFailed() {
                // Decode failure reports 3, a start failure reports 2, and a task failure passes
                // the service code through.
                isSynthesizing = false;

                if (callback != null) {
                    callback.onFailed(3, "mp3 decode failed.", getFailureCode());
                }

                startNextQueued();
            }
        };
    }

    /**
     * When the language is empty, the plain content is sent without an SSML wrapper. Otherwise the
     * language becomes the emotion category and the gain becomes the intensity. The content is
     * XML-escaped, so its ampersands and angle brackets are spoken as text.
     */
    public final String buildSsml(SpeechParams params) {
        if (StringUtils.isEmpty(params.getLanguage())) {
            return params.getContent();
        }

        StringBuilder builder = new StringBuilder();

        // Example: voice v, pitch 60, volume 50, speed 80 give rate="100" pitch="0" volume="80",
        // followed by the emotion tag and the escaped content.
        builder.append("<speak voice=\"").append(params.getVoice()).append("\" ")
                .append("rate=\"").append(toSpeechRate(params.getPitch())).append("\" ")
                .append("pitch=\"").append(toSpeechRate(params.getVolume())).append("\" ")
                .append("volume=\"").append(params.getSpeed()).append("\"> ")
                .append("<emotion category=\"").append(params.getLanguage()).append("\" ")
                .append("intensity=\"").append(params.getGain()).append("\">")
                .append(TextUtils.htmlEncode(params.getContent()))
                .append("</emotion> </speak>");

        return builder.toString();
    }

    // scales the value as value * 10 - 500 for aliYun
    public final int toSpeechRate(int value) {
        // For example 50 maps to 0, 0 maps to -500, and 100 maps to 500.
        int result = (value * 10) - 500;

        SdkLog.debug(TAG, "getWrapperValue | value = " + value + ", result = " + result);

        return result;
    }

    // id of this engine, passed to the callbacks
    public int getFailureCode() {
        // Passed as the last argument of onStart, onSuccess and onFailed.
        return 2;
    }
}
