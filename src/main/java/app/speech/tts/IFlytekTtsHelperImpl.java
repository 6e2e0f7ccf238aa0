/*
 * Synthesizes a SpeechParams request through the com.iflytek.cloud SpeechSynthesizer into
 * path.tmp, where the path is params.getSpeaker(), and renames the file to the path on success.
 * init3 must succeed first: initEngine creates the synthesizer, and its init listener sets
 * initialized, which doTts checks. synthesize starts doTts, or appends to pendingQueue while
 * isSynthesizing is set. One shared SynthesizerListener is pointed at each request's params and
 * callback before synthesizeToUri. Its onCompleted clears the flag and starts the head of the
 * queue.
 */
package app.speech.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import app.file.FileUtils;
import app.log.SdkLog;
import app.speech.core.TtsEngine;
import app.speech.core.TtsEngineCallback;
import app.speech.core.TtsRequestHandler;
import app.speech.model.SpeechParams;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Text-to-speech engine using the com.iflytek.cloud SDK. It synthesizes one request at a time into a file, and
 * queues the others in arrival order.
 */
public class IFlytekTtsHelperImpl implements TtsEngine {

    private static final String TAG = "IFlytekTtsHelperImpl";

    /**
     * A single instance serves every request; doTts swaps its request and callback before each
     * start, so callbacks refer to the most recently started request.
     */
    public class SynthesizerListener implements com.iflytek.cloud.SynthesizerListener {

        public SpeechParams request;

        public TtsEngineCallback callback;

        public void setRequest(SpeechParams request) {
            this.request = request;
        }

        public void setCallback(TtsEngineCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            SdkLog.debug(TAG, "onBufferProgress | percent = " + percent);

            if (callback != null) {
                // Buffer percent is reported out of a total of 100.
                callback.onProgress(percent, 100, 1);
            }
        }

        @Override
        public void onCompleted(SpeechError error) {
            SdkLog.debug(TAG, "onCompleted | error = " + error);
            // Cleared before the callbacks, so a synthesize call made from onSuccess or onFailed
            // runs directly instead of queuing.
            isSynthesizing = false;

            SdkLog.debug(TAG, "3333333333333333mIsTtsing = false");

            // Trailing silence of 32 zero bytes per getPriority unit goes into path.tmp, e.g. 10
            // gives 320 bytes; this runs even when error is non-null.
            int muteDuration = request.getPriority();
            if (muteDuration > 0) {
                SdkLog.debug(TAG, "onCompleted | muteDuration = " + muteDuration + " > 0, so append mute");

                FileUtils.writeBytesToFile(request.getSpeaker() + ".tmp", new byte[32 * muteDuration], false, true);
            }

            // The rename happens only inside this branch, so when callback is null the output
            // stays at path.tmp.
            if (callback != null) {
                if (error == null) {
                    FileUtils.renameFile(request.getSpeaker() + ".tmp", request.getSpeaker(), true);

                    callback.onSuccess(request.getSpeaker(), getFailureCode());
                } else {
                    // The engine id is passed as both the error code and the last argument, with
                    // the SDK's plain description as the message.
                    callback.onFailed(getFailureCode(), "synthesize failed, msg = " + error.getPlainDescription(true), getFailureCode());
                }
            }

            // The queue advances after both success and error.
            if (pendingQueue.size() > 0) {
                QueueItem queueItem = pendingQueue.remove(0);

                SdkLog.error(TAG, "complete tts | next tts, queue size = " + pendingQueue.size());

                doTts(queueItem.request, queueItem.callback);
            }
        }

        @Override
        public void onEvent(int eventType, int firstValue, int secondValue, Bundle bundle) {
        }

        @Override
        public void onSpeakBegin() {
            SdkLog.debug(TAG, "onSpeakBegin");
        }

        @Override
        public void onSpeakPaused() {
            SdkLog.debug(TAG, "onSpeakPaused");
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            SdkLog.debug(TAG, "onSpeakProgress | percent = " + percent);
        }

        @Override
        public void onSpeakResumed() {
            SdkLog.debug(TAG, "onSpeakResumed");
        }
    }

    /**
     * A waiting request and the callback to notify once it runs.
     */
    public static class QueueItem {
        public SpeechParams request;
        public TtsEngineCallback callback;

        public QueueItem(SpeechParams request, TtsEngineCallback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    public Context context;
    public String appId;
    public TtsRequestHandler config;
    public SpeechSynthesizer iflySynthesizer;
    public boolean isSynthesizing;
    /**
     * Set only by the init listener in initEngine; doTts rejects requests until it is true.
     */
    public boolean initialized;
    public CopyOnWriteArrayList<QueueItem> pendingQueue;

    public final SynthesizerListener listener;
    public static IFlytekTtsHelperImpl instance;

    /**
     * Only the first caller's context, appId and config are used.
     */
    public static IFlytekTtsHelperImpl getInstance(Context context, String appId, TtsRequestHandler config) {
        if (instance == null) {
            synchronized (IFlytekTtsHelperImpl.class) {
                if (instance == null) {
                    instance = new IFlytekTtsHelperImpl(context, appId, config);
                }
            }
        }

        return instance;
    }

    public IFlytekTtsHelperImpl(Context context, String appId, TtsRequestHandler config) {
        this.context = context;
        this.appId = appId;
        this.config = config;
        pendingQueue = new CopyOnWriteArrayList<>();
        listener = new SynthesizerListener();

        SdkLog.debug(TAG, "IFlytekTtsHelperImpl | appId = " + appId);
        // Registers the app id with the SDK before initEngine creates any synthesizer.
        SpeechUtility.createUtility(context, "appid=" + appId);
    }

    @Override
    public void init3(TtsEngineCallback callback) {
        initEngine(context, callback);
    }

    @Override
    public void synthesize(SpeechParams params, TtsEngineCallback callback) {
        SdkLog.debug(TAG, "startTts | content = " + params.getContent() + ", ttsResultCallback = " + callback);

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

    @Override
    public void release() {
        // Only logs; the queue, the flag and the synthesizer stay as they are.
        SdkLog.debug(TAG, "stopTts");
    }

    public final void doTts(SpeechParams params, TtsEngineCallback callback) {
        isSynthesizing = true;
        SdkLog.debug(TAG, "mIsTtsing = true");

        FileUtils.deleteFile(params.getSpeaker());
        FileUtils.deleteFile(params.getSpeaker() + ".tmp");

        if (callback != null) {
            callback.onStart(getFailureCode());
        }

        // Without successful init the request fails with engine id 1, and this path does not
        // advance the queue.
        if (!initialized) {
            SdkLog.error(TAG, "doTts | tts engine init failed, so return.");
            if (callback != null) {
                callback.onFailed(getFailureCode(), "iiflytek tts synthesize init failed", 1);
            }
            isSynthesizing = false;
            SdkLog.debug(TAG, "111111111111111mIsTtsing = false");
            return;
        }

        // Parameters are applied before the listener is re-pointed and synthesis starts; setParams
        // first clears what the previous request set.
        setParams(params);
        listener.setRequest(params);
        listener.setCallback(callback);

        // Audio goes to path.tmp; onCompleted renames it to the final path.
        int code = iflySynthesizer.synthesizeToUri(params.getContent(), params.getSpeaker() + ".tmp", listener);
        SdkLog.debug(TAG, "doTts | code = " + code);

        // A nonzero code means synthesis did not start. The busy flag is cleared and the queue
        // advances to the next request.
        if (0 != code) {
            isSynthesizing = false;

            SdkLog.debug(TAG, "22222222222222222mIsTtsing = false");
            if (callback != null) {
                callback.onFailed(getFailureCode(), "iiflytek tts synthesize failed, code = " + code, 1);
            }

            if (pendingQueue.size() > 0) {
                QueueItem queueItem = pendingQueue.remove(0);
                doTts(queueItem.request, queueItem.callback);
            }
        }
    }

    /**
     * Once initialized, later calls only report success; until onInit reports code 0, initialized
     * stays false and doTts calls fail.
     */
    public final void initEngine(Context context, final TtsEngineCallback callback) {
        if (initialized) {
            SdkLog.error(TAG, "initTts | already init, so return.");

            if (callback != null) {
                callback.onInitSuccess();
            }

            return;
        }

        SdkLog.debug(TAG, "need init iflytek tts.");

        iflySynthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                SdkLog.debug(TAG, "InitListener init() code = " + code);

                if (code != 0) {
                    initialized = false;
                    if (callback != null) {
                        callback.onFailed(1, "iflytek tts engine init failed, code = " + code, 1);
                    }
                } else {
                    initialized = true;
                    if (callback != null) {
                        callback.onInitSuccess();
                    }
                }
            }
        });
    }

    /**
     * Applies one request's options to the shared synthesizer.
     */
    public final void setParams(SpeechParams params) {
        // 清空参数
        iflySynthesizer.setParameter("params", null);

        /**
         * 合成引擎，在线：cloud
         */
        iflySynthesizer.setParameter("engine_type", "cloud");

        iflySynthesizer.setParameter("voice_name", params.getVoice());//设置发音人

        // Values are passed unscaled here, unlike the value*10-500 mapping that
        // AliYunTtsHelperImpl applies.
        iflySynthesizer.setParameter("speed", String.valueOf(params.getPitch()));//设置语速

        iflySynthesizer.setParameter("pitch", String.valueOf(params.getVolume()));//设置音调

        iflySynthesizer.setParameter("volume", String.valueOf(100));//设置音量

        // 在线合成音频流类型：媒体音量
        iflySynthesizer.setParameter("stream_type", AudioManager.STREAM_MUSIC + "");

        iflySynthesizer.setParameter("request_audio_focus", "true");

        iflySynthesizer.setParameter("sample_rate", String.valueOf(params.getSampleRate()));

        // Audio format comes from params.getStyle().
        iflySynthesizer.setParameter("audio_format", params.getStyle());

        // The same path that doTts passes to synthesizeToUri.
        iflySynthesizer.setParameter("tts_audio_path", params.getSpeaker() + ".tmp");
    }

    // id of this engine, passed to the callbacks
    public int getFailureCode() {
        // Passed to onStart, onSuccess and onFailed; some failure paths pass a literal 1 instead.
        return 1;
    }
}
