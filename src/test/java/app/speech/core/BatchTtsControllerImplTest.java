/*
 * Runs batch synthesis through BatchTtsControllerImpl with each engine and checks the listener
 * calls in order, the PCM files written and the segment timings. Recorder turns each callback into
 * a short string and sets done on completion or failure. await spins the main looper until done,
 * because results are delivered through it. The engine for a segment is chosen by the value passed
 * to setIntonation: 1 shows up as e1, 2 as e2.
 */
package app.speech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.audio.NativeAudioRunner;
import app.speech.model.SpeechParams;
import app.speech.tts.AliYunTtsHelperImpl;
import app.tts.AliYunTtsPreparer;
import app.tts.NoopTtsPreparer;
import app.tts.content.AudioSegment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Batch synthesis as the preview drives it, through both engines over their SDK stand-ins. */
@RunWith(NativeAudioRunner.class)
@Config(application = android.app.Application.class)
public class BatchTtsControllerImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records the listener calls in order; "done" once the batch completes or fails. */
    static class Recorder implements BatchTtsListener {
        final List<String> events = new ArrayList<>();
        final List<AudioSegment> segments = new ArrayList<>();
        /**
         * Volatile because await reads it on the test thread while callbacks set it.
         */
        volatile boolean done;

        /**
         * Synchronized so calls from different threads append one at a time.
         */
        synchronized void add(String event) {
            events.add(event);
        }

        public void onPrepared(List<AudioSegment> list) { add("prepared " + list.size()); }
        public void onTtsStart(AudioSegment s, int i, int n, int e) { add("start " + i + "/" + n + " e" + e); }
        public void onTtsSuccess(AudioSegment s, String path, int i, int n, int e) { add("success " + i + "/" + n); segments.add(s); }
        public void onTtsProgress(AudioSegment s, int cur, int total, int i, int n, int e) { add("progress " + i); }
        public void onTtsCompleted(List<AudioSegment> list) { add("completed"); done = true; }
        public void onStart() { add("onStart"); }
        public void onTtsFailed(AudioSegment s, int code, String error, int i, int n, int e) { add("failed " + i + " e" + e); done = true; }
        public void onTtsAlreadySuccess(AudioSegment s, String path, int i, int n, int e) { add("cached " + i + "/" + n); segments.add(s); }
    }

    /**
     * Each controller gets the first engine; tests that use engine 2 add it separately.
     */
    static BatchTtsControllerImpl controller(Recorder recorder) {
        BatchTtsControllerImpl controller = new BatchTtsControllerImpl();
        controller.initIflytekEngine(TtsEngineFactory.createTtsEngineWithContext(RuntimeEnvironment.getApplication(), "test", new NoopTtsPreparer()));
        controller.setSpeedAndPitch(0.001f, 10f);
        controller.setVolume(70);
        controller.setStopWhenDone(true);
        controller.setListener(recorder);
        return controller;
    }

    /**
     * Waits up to 60 s, idling the main looper every 20 ms so posted callbacks run; on timeout the
     * message lists the events so far.
     */
    static void await(Recorder recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("batch did not finish: " + recorder.events, recorder.done);
    }

    /**
     * engineType goes into setIntonation, which selects the engine for the segment.
     */
    private SpeechParams.SpeechParamsBuilder builder(String text, String dir, int engineType) {
        return new SpeechParams.SpeechParamsBuilder(text, dir).setVoice("xiaoyan").setSampleRate(16000).setStyle("pcm")
                .setPitch(50).setVolume(50).setSpeed(40).setPriority(10).setIntonation(engineType);
    }

    private SpeechParams params(String text, String dir, int engineType) {
        return builder(text, dir, engineType).build();
    }

    @Test
    public void textWithPauseBecomesOnePcmFilePerSegmentThenIsReusedFromTheCache() throws Exception {
        String dir = folder.newFolder("tts").getPath();
        Recorder first = new Recorder();
        BatchTtsControllerImpl controller = controller(first);
        // The bracketed marker splits the text into speech, a 1 s pause and speech: three
        // segments.
        controller.prepareTtsContent(params("你好，世界[1s]再见。", dir, 1));
        controller.startBatchTts();
        await(first);

        // The pause segment reports success with no start or progress.
        assertEquals("[onStart, prepared 3, start 1/3 e1, progress 1, success 1/3, success 2/3, "
                + "start 3/3 e1, progress 3, success 3/3, completed]", first.events.toString());
        AudioSegment speech = first.segments.get(0);
        AudioSegment pause = first.segments.get(1);
        long speechBytes = new File(speech.getAudioPath()).length();
        // At 16 kHz 16-bit, more than 16000 bytes is more than half a second, and an even size
        // means whole samples.
        assertTrue("speech too short: " + speechBytes, speechBytes > 16000 && speechBytes % 2 == 0);
        // One second of silence: 16000 samples at 2 bytes each.
        assertEquals(32000, new File(pause.getAudioPath()).length());
        assertEquals(speech.getEndTime(), pause.getStartTime());
        assertEquals(1000, pause.getEndTime() - pause.getStartTime());
        // Times are in ms at 32 bytes per ms, e.g. 48000 bytes end at 1500.
        assertEquals(speechBytes / 32, speech.getEndTime());

        Recorder second = new Recorder();
        controller.setListener(second);
        // Same text and same folder, so every segment is reported as already done with no
        // synthesis.
        controller.prepareTtsContent(params("你好，世界[1s]再见。", dir, 1));
        controller.startBatchTts();
        await(second);
        assertEquals("[onStart, prepared 3, cached 1/3, cached 2/3, cached 3/3, completed]", second.events.toString());
        assertEquals(speech.getAudioPath(), second.segments.get(0).getAudioPath());
    }

    @Test
    public void aliYunSegmentGetsATokenAndIsDecodedFromMp3() throws Exception {
        backend.BackendStandIn.start();
        // Clearing the singleton makes the next helper use this test's engine and token.
        AliYunTtsHelperImpl.instance = null;
        Recorder recorder = new Recorder();
        BatchTtsControllerImpl controller = controller(recorder);
        // Added alongside the engine from controller(), since segments here ask for engine 2.
        controller.initAliYunEngine(TtsEngineFactory.createTtsEngine("YOUR_ALIYUN_APP_KEY", new AliYunTtsPreparer()));
        controller.prepareTtsContent(params("欢迎使用配音", folder.newFolder("ali").getPath(), 2));
        controller.startBatchTts();
        await(recorder);

        assertEquals("[onStart, prepared 1, start 1/1 e2, success 1/1, completed]", recorder.events.toString());
        File pcm = new File(recorder.segments.get(0).getAudioPath());
        assertTrue("pcm too short: " + pcm.length(), pcm.length() > 16000 && pcm.length() % 2 == 0);
        // No intermediate .tmp or .mp3tmp file is left once the PCM is written.
        assertTrue(!new File(pcm.getPath() + ".tmp").exists() && !new File(pcm.getPath() + ".mp3tmp").exists());

        // with a language the text is sent as SSML, where an ampersand is still plain text
        Recorder ssml = new Recorder();
        controller.setListener(ssml);
        // The service parses SSML as XML and fails the task on malformed input, so this success
        // shows the & arrived escaped.
        controller.prepareTtsContent(builder("猫&狗", folder.newFolder("ssml").getPath(), 2).setLanguage("happy").build());
        controller.startBatchTts();
        await(ssml);
        assertEquals("[onStart, prepared 1, start 1/1 e2, success 1/1, completed]", ssml.events.toString());
    }

    @Test
    public void engineFailureReachesOnTtsFailedAndStopFreesTheController() throws Exception {
        backend.BackendStandIn.start();
        AliYunTtsHelperImpl.instance = null;
        Recorder recorder = new Recorder();
        BatchTtsControllerImpl controller = controller(recorder);
        // without an app key the speech service refuses the request
        controller.initAliYunEngine(TtsEngineFactory.createTtsEngine("", new AliYunTtsPreparer()));
        controller.prepareTtsContent(params("欢迎使用配音", folder.newFolder("fail").getPath(), 2));
        controller.startBatchTts();
        await(recorder);
        // A failure ends the batch after the start, with no progress or success.
        assertEquals("[onStart, prepared 1, start 1/1 e2, failed 1 e2]", recorder.events.toString());

        controller.stopBatchTts();
        // Reset so await waits for the resumed run rather than returning at once.
        recorder.done = false;
        // Resuming at index 0 after a stop runs the first segment again, and it fails the same
        // way.
        controller.resumeFromIndex(0);
        await(recorder);
        assertEquals("failed 1 e2", recorder.events.get(recorder.events.size() - 1));
        // Cleared again so later tests do not reuse the helper made for this test.
        AliYunTtsHelperImpl.instance = null;
    }
}
