/*
 * Holds one engine in each of two slots and initializes each lazily, the first time a segment
 * needs it. Type 2 selects the aliYunEngine slot and any other type selects the iflytekEngine
 * slot. A flag per slot records a successful init3, so later selections call onInitialized at once
 * on the caller's thread. stop releases both engines and clears both flags, so the next selection
 * runs init3 again.
 */
package app.speech.core;

import app.log.SdkLog;

/**
 * Description：多引擎帮助类<br>
 */
public class MultiEngineHelperImpl implements MultiEngineHelper {

    /**
     * 科大讯飞引擎
     */
    public TtsEngine iflytekEngine;

    /**
     * 阿里云引擎
     */
    public TtsEngine aliYunEngine;

    /**
     * 科大讯飞引擎已经初始化
     */
    public boolean iflytekInited = false;

    /**
     * 阿里云引擎已经初始化
     */
    public boolean aliYunInited = false;

    private static final String TAG = "MultiEngineHelperImpl";


    @Override
    public void initIflytekEngine(TtsEngine ttsEngine) {

        SdkLog.debug(TAG, "initIflytekEngine");
        // Only stores the engine; init3 is put off until handleSelectEngine needs it.
        this.iflytekEngine = ttsEngine;
    }

    @Override
    public void initAliYunEngine(TtsEngine ttsEngine) {

        SdkLog.debug(TAG, "initAliYunEngine");
        this.aliYunEngine = ttsEngine;
    }

    @Override
    public void handleSelectEngine(final int engineType, final EngineInitCallback callback) {

        SdkLog.debug(TAG, "handleSelectEngine | engineType = " + engineType);

        TtsEngine ttsEngine = null;
        // Only 2 selects aliYunEngine; every other value, including unknown ones, falls through to
        // iflytekEngine.
        if (2 == engineType) {
            ttsEngine = this.aliYunEngine;
            if (aliYunInited) {
                SdkLog.debug(TAG, "handleSelectEngine | aliYun engine already init, so return.");
                // Already initialized, so the callback fires synchronously, before
                // handleSelectEngine returns.
                callback.onInitialized(ttsEngine);
                return;
            }
        } else {
            ttsEngine = this.iflytekEngine;
            if (iflytekInited) {
                SdkLog.debug(TAG, "handleSelectEngine | iflytek engine already init, so return.");
                callback.onInitialized(ttsEngine);
                return;
            }
        }

        final TtsEngine finalTtsEngine = ttsEngine;
        // This throws NullPointerException if the matching init method was never called. On
        // failure the flags stay false and the callback gets onInitFailed.
        ttsEngine.init3(new TtsEngineCallback() {
            @Override
            public void onInitSuccess() {

                // The flag is chosen by the requested type, not by the engine type reported to
                // onFailed.
                if (2 == engineType) {
                    aliYunInited = true;
                } else {
                    iflytekInited = true;
                }

                if (callback != null) {
                    callback.onInitialized(finalTtsEngine);
                }
            }

            @Override
            public void onFailed(int code, String error, int ttsEngineType) {
                if (callback != null) {
                    callback.onInitFailed(code, error, ttsEngineType);
                }
            }

            // Only init success and failure matter here; synthesis events go through the callback
            // passed to synthesize.
            @Override
            public void onProgress(int cur, int total, int ttsEngineType) {

            }

            @Override
            public void onAlreadySuccess(String audioPath, int ttsEngineType) {

            }

            @Override
            public void onStart(int ttsEngineType) {

            }

            @Override
            public void onSuccess(String audioPath, int ttsEngineType) {

            }
        });
    }


    @Override
    public void stop() {

        // The init flags are reset, so a later handleSelectEngine initializes released engines
        // again.
        if (iflytekEngine != null) {
            iflytekEngine.release();
        }
        iflytekInited = false;
        aliYunInited = false;

        if (aliYunEngine != null) {
            aliYunEngine.release();
        }
    }
}
