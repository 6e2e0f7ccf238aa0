/*
 * Creates the two kinds of engine. createTtsEngine returns AliYunTtsHelperImpl.getInstance for a
 * voice folder, and createTtsEngineWithContext returns IFlytekTtsHelperImpl.getInstance for a
 * Context and store path.
 */
package app.speech.core;

import android.content.Context;
import app.speech.tts.AliYunTtsHelperImpl;
import app.speech.tts.IFlytekTtsHelperImpl;

public class TtsEngineFactory {

    public static TtsEngine createTtsEngine(String voiceFolder, TtsRequestHandler requestHandler) {
        return AliYunTtsHelperImpl.getInstance(voiceFolder, requestHandler);
    }

    public static TtsEngine createTtsEngineWithContext(Context context, String storePath, TtsRequestHandler requestHandler) {
        return IFlytekTtsHelperImpl.getInstance(context, storePath, requestHandler);
    }
}
