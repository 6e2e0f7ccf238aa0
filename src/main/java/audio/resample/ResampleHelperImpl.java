/*
 * Resamples a raw 16-bit little-endian mono PCM file from one rate to another on a new thread,
 * reporting to the callback. resample sets the running flag, calls onStart on the caller's thread,
 * then runs convert on the worker. convert reads the whole input into memory and computes each
 * output sample as a weighted sum of up to 32 input samples around its position. cancel clears the
 * flag, which convert polls once per output sample.
 */
package audio.resample;

import app.audio.info.SpecialMath;
import app.log.SdkLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Band-limited resampling on a worker thread: a windowed sinc (Kaiser window, beta 8) low-passed
 * at the lower of the two Nyquist rates.
 */
public class ResampleHelperImpl implements ResampleHelper {

  /**
   * The kernel covers input indices center-15 through center+16, and the window reaches zero 16
   * samples from the output position.
   */
  private static final int HALF_TAPS = 16;
  private static final double BETA = 8.0;

  private ResampleCallback callback;
  /**
   * Volatile because cancel writes it from the caller's thread while convert reads it on the
   * worker.
   */
  private volatile boolean running;

  @Override
  public void setResampleCallback(ResampleCallback callback) {
    this.callback = callback;
  }

  @Override
  public void resample(final String inPcmPath, final String outPcmPath, final int inSampleRate, final int outSampleRate) {
    // Set before the thread starts, so a cancel from an earlier run does not stop this one.
    running = true;
    if (callback != null) {
      callback.onStart();
    }
    new Thread("resample") {
      @Override
      public void run() {
        try {
          // convert returns false on cancel, so a cancelled run reports neither success nor
          // failure; only exceptions such as I/O errors reach onFailed.
          if (convert(inPcmPath, outPcmPath, inSampleRate, outSampleRate) && callback != null) {
            callback.onSuccess(outPcmPath);
          }
        } catch (Exception e) {
          SdkLog.error("ResampleHelperImpl", "run", e);
          if (callback != null) {
            callback.onFailed();
          }
        }
      }
    }.start();
  }

  @Override
  public void cancel() {
    running = false;
  }

  private boolean convert(String inPath, String outPath, int inRate, int outRate) throws Exception {
    File inFile = new File(inPath);
    // One short per byte pair; an odd trailing byte is ignored.
    short[] in = new short[(int) (inFile.length() / 2)];
    try (InputStream is = new BufferedInputStream(new FileInputStream(inFile))) {
      for (int i = 0; i < in.length; i++) {
        // Java evaluates the left read first, so the first byte is the low byte; the short cast
        // takes the sign from the high byte.
        in[i] = (short) (is.read() | (is.read() << 8));
      }
    }
    // Input samples per output sample, e.g. 48000 to 16000 gives 3.0.
    double step = (double) inRate / outRate;
    // When downsampling, the sinc is stretched so that only content below the output Nyquist
    // passes: at step 3 the cutoff is 1/3; when upsampling it stays 1.
    double cutoff = Math.min(1.0, 1.0 / step);
    double i0Beta = SpecialMath.approximate(BETA);
    // Truncated, e.g. 48000 input samples at step 3 give 16000 outputs.
    long total = (long) (in.length / step);
    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(outPath))) {
      for (long n = 0; n < total; n++) {
        if (!running) {
          return false;
        }
        double pos = n * step;
        int center = (int) pos;
        double sum = 0;
        for (int k = center - HALF_TAPS + 1; k <= center + HALF_TAPS; k++) {
          // Taps outside the input are dropped, which treats the signal as zero beyond both ends.
          if (k < 0 || k >= in.length) {
            continue;
          }
          double x = pos - k;
          double r = x / HALF_TAPS;
          // Excludes the window's end points, such as k = center+16 when pos is a whole number (x
          // = -16).
          if (r <= -1 || r >= 1) {
            continue;
          }
          // Dividing by approximate(BETA) makes the weight exactly 1 at r = 0.
          double window = SpecialMath.approximate(BETA * Math.sqrt(1 - r * r)) / i0Beta;
          double arg = Math.PI * x * cutoff;
          // At x = 0 sin(arg)/arg would be 0/0; its limit 1 is used.
          double sinc = arg == 0 ? 1 : Math.sin(arg) / arg;
          // Scaling by cutoff keeps a constant input at about the same level when the filter is
          // narrowed for downsampling.
          sum += in[k] * cutoff * sinc * window;
        }
        int v = (int) Math.round(sum);
        v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
        os.write(v & 0xff);
        os.write((v >> 8) & 0xff);
        // Reported at n = 0, 16000, 32000 and so on; the completed count never reaches total.
        if (callback != null && n % 16000 == 0) {
          callback.onProgress(total, n);
        }
      }
    }
    return true;
  }
}
