/*
 * Round-trips audio through the MP3 decoder and encoder and checks the PCM mixer, using 16-bit
 * little-endian mono PCM files in a temporary folder. Results are judged by sample counts and by a
 * pitch estimate from upward zero crossings rather than by exact samples. The mixer tests wait on
 * a latch that both its success and error callbacks release.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.audio.mix.PcmMixHelperImpl;
import app.audio.mix.PcmProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(NativeAudioRunner.class)
@Config(application = android.app.Application.class)
public class AudioCoreTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The byte count is halved, so an odd trailing byte is dropped.
   */
  static short[] readPcm(File f) throws Exception {
    ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    short[] s = new short[b.remaining() / 2];
    b.asShortBuffer().get(s);
    return s;
  }

  /**
   * Returns the same file so a call can be passed straight to a path argument.
   */
  static File writePcm(File f, short[] samples) throws Exception {
    ByteBuffer b = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
    b.asShortBuffer().put(samples);
    Files.write(f.toPath(), b.array());
    return f;
  }

  static short[] sine(int hz, int count, int amplitude) {
    short[] s = new short[count];
    for (int i = 0; i < count; i++) {
      // Sample i lies at i/16000 s; amplitudes up to 32767 fit in a short.
      s[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / 16000.0));
    }
    return s;
  }

  /** Upward zero crossings per second, counted at 16000 samples a second. */
  static double frequency(short[] s, int from, int to) {
    int crossings = 0;
    // Starting at from+1 keeps s[i-1] inside the range; e.g. 440 Hz over 12000 samples gives about
    // 330 crossings, and 330 * 16000 / 12000 = 440.
    for (int i = from + 1; i < to; i++) {
      if (s[i - 1] < 0 && s[i] >= 0) {
        crossings++;
      }
    }
    return crossings * 16000.0 / (to - from);
  }

  @Test
  public void decodesTheAssetMp3ToOneSecondOf16kHzPcm() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The asset is copied to a real file because the decoder takes a path.
    File mp3 = tmp.newFile("encryption.mp3");
    try (InputStream in = context.getAssets().open("encryption.mp3"); OutputStream out = new FileOutputStream(mp3)) {
      in.transferTo(out);
    }
    // The out directory is not created here before the decoder is called.
    File pcm = new File(tmp.getRoot(), "out/encryption.pcm");
    new Mp3DecodeHelperImpl().startDecodeSync(mp3.getPath(), pcm.getPath());

    short[] samples = readPcm(pcm);
    // 1 s of a 440 Hz tone, 16 kHz mono: LAME adds at most two 576-sample frames of delay/padding
    assertTrue("samples " + samples.length, samples.length >= 16000 && samples.length <= 16000 + 2 * 1152);
    // Samples 2000 to 14000 skip the edges where encoder delay and padding sit.
    assertEquals(440, frequency(samples, 2000, 14000), 5);
  }

  @Test
  public void encodedPcmDecodesBackToTheSameTone() throws Exception {
    // One second of a 1000 Hz tone at amplitude 8000, i.e. 16000 samples.
    File pcm = writePcm(tmp.newFile("in.data"), sine(1000, 16000, 8000));
    File mp3 = new File(tmp.getRoot(), "enc/out.mp3");
    EncodeHelper encoder = new Mp3EncodeHelperImpl();
    // a long encode is still running when the next one is set up and started
    encoder.setParams(1, 16000, 32, 50 * 1024, 100);
    // 60 seconds at 16 kHz is 960000 samples; no listener is given for this encode.
    encoder.startEncode(writePcm(tmp.newFile("long.data"), sine(300, 16000 * 60, 8000)).getPath(),
        new File(tmp.getRoot(), "enc/long.mp3").getPath(), null);
    // Parameters are set again before the second start, which the test expects to be accepted
    // while the first encode runs.
    encoder.setParams(1, 16000, 32, 50 * 1024, 100);
    final CountDownLatch done = new CountDownLatch(1);
    final AtomicBoolean failed = new AtomicBoolean();
    encoder.startEncode(pcm.getPath(), mp3.getPath(), new EncodeListener() {
      @Override public void onEncodeStart() {}
      @Override public void onEncodeProgress(int current, int total) {}
      @Override public void onEncodeCompleted() { done.countDown(); }
      @Override public void onEncodeFailed() { failed.set(true); }
    });
    assertTrue(done.await(20, TimeUnit.SECONDS));
    assertTrue(!failed.get());
    // 32 kbit/s for one second
    assertEquals(4000, mp3.length(), 600);

    File back = new File(tmp.getRoot(), "back.pcm");
    new Mp3DecodeHelperImpl().startDecodeSync(mp3.getPath(), back.getPath());
    short[] decoded = readPcm(back);
    // The decoded length may fall short by up to one 1152-sample frame or exceed by up to two.
    assertTrue("samples " + decoded.length, decoded.length >= 16000 - 1152 && decoded.length <= 16000 + 2 * 1152);
    assertEquals(1000, frequency(decoded, 2000, 14000), 10);
  }

  @Test
  public void mixAddsVoiceAndMusicAtTheirVolumes() throws Exception {
    // The voice is shorter than the music, and the result is expected to match the voice's length.
    short[] voice = new short[4000];
    short[] music = new short[15000];
    java.util.Arrays.fill(voice, (short) 1000);
    java.util.Arrays.fill(music, (short) 3000);
    File fore = writePcm(tmp.newFile("voice.data"), voice);
    File back = writePcm(tmp.newFile("music.data"), music);
    File out = new File(tmp.getRoot(), "mix/mix.data");
    MixEnd end = new MixEnd();
    new PcmMixHelperImpl().processFinal(false, (short) 16000, 0.5f, 0.25f, out.getPath(), fore.getPath(), back.getPath(),
        null, 1f, false, null, end);
    assertTrue(end.done.await(10, TimeUnit.SECONDS));
    assertTrue(!end.failed.get());
    short[] mixed = readPcm(out);
    assertEquals(voice.length, mixed.length);
    for (short s : mixed) {
      // 1000 * 0.5 + 3000 * 0.25 = 1250 for every sample.
      assertEquals(1000 / 2 + 3000 / 4, s);
    }
  }

  @Test
  public void loopingAnEmptyBackgroundUnderTheVoiceEnds() throws Exception {
    // 4000 samples of silence.
    File fore = writePcm(tmp.newFile("voice2.data"), new short[4000]);
    // newFile creates the file with zero bytes.
    File back = tmp.newFile("empty.data");
    File out = new File(tmp.getRoot(), "mix/loop.data");
    MixEnd end = new MixEnd();
    // process loops the background until it is as long as the voice; an empty one never grows
    new PcmMixHelperImpl().process(false, (short) 16000, 1f, 1f, out.getPath(), fore.getPath(), back.getPath(),
        null, 1f, false, null, end);
    assertTrue(end.done.await(10, TimeUnit.SECONDS));
    // onError sets failed before releasing the latch, so the failure is visible once await
    // returns.
    assertTrue(end.failed.get());
  }

  /** The mixer's end: done counts down on success or failure, failed says which. */
  static class MixEnd implements PcmProcessListener {
    final CountDownLatch done = new CountDownLatch(1);
    final AtomicBoolean failed = new AtomicBoolean();
    @Override public void onProgress(int currentSize, int totalSize) {}
    @Override public void onError() { failed.set(true); done.countDown(); }
    @Override public void onStart() {}
    @Override public void onComplete() { done.countDown(); }
  }
}
