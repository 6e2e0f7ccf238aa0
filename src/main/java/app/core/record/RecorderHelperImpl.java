/*
 * startRecord opens the microphone and starts a worker thread. That thread copies each read buffer
 * into the file and reports progress about every 100 ms of audio. stopRecord clears the flag and
 * waits for the thread, which then stops the AudioRecord and calls onRecordCompleted. release
 * stops the same way and then frees the AudioRecord. setDefaultSavePath must be called before
 * startRecord.
 */
package app.core.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import app.log.SdkLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Records the microphone as raw PCM (16000 Hz, mono, 16-bit little-endian, no header) into the
 * save path on a worker thread.
 */
public class RecorderHelperImpl implements AudioRecorder {

  private static final String TAG = "RecorderHelperImpl";
  private static final int SAMPLE_RATE = 16000;
  private static final int PROGRESS_STEP_MS = 100;

  private RecorderCallback callback;
  private String savePath;
  private AudioRecord audioRecord;
  private Thread thread;
  private volatile boolean recording;

  @Override
  public void setRecorderCallback(RecorderCallback callback) {
    this.callback = callback;
  }

  @Override
  public void setDefaultSavePath(String path) {
    this.savePath = path;
  }

  @Override
  public void startRecord() {
    int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT);
    // A result at or below zero is an error code. The fallback of 1280 bytes is 40 ms of 16000 Hz
    // 16-bit mono audio.
    if (bufferSize <= 0) {
      bufferSize = 1280;
    }
    // The AudioRecord is reused across recordings until release, and its internal buffer is twice
    // the size of each read.
    if (audioRecord == null) {
      audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
          AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
    }
    audioRecord.startRecording();
    recording = true;
    if (callback != null) {
      callback.onRecordStart();
    }
    final byte[] buffer = new byte[bufferSize];
    thread = new Thread(() -> record(buffer), "audio_record");
    thread.start();
  }

  private void record(byte[] buffer) {
    File file = new File(savePath);
    file.getParentFile().mkdirs();
    long bytes = 0;
    long reported = 0;
    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
      while (recording) {
        int read = audioRecord.read(buffer, 0, buffer.length);
        if (read < 0) {
          SdkLog.error(TAG, "record | read error " + read);
          break;
        }
        os.write(buffer, 0, read);
        bytes += read;
        // Mono 16-bit audio at 16000 Hz is 32000 bytes a second, so 64000 bytes give 2000 ms.
        long elapsedMs = bytes * 1000 / (SAMPLE_RATE * 2);
        // Reports only once 100 ms have passed since the last report. With 1280-byte reads of 40
        // ms, that fires at 120, 240 and so on, about every third read.
        if (callback != null && elapsedMs - reported >= PROGRESS_STEP_MS) {
          reported = elapsedMs;
          callback.onRecordProgress(elapsedMs);
        }
      }
    } catch (Exception e) {
      SdkLog.error(TAG, "record", e);
    } finally {
      try {
        audioRecord.stop();
      } catch (Exception e) {
        SdkLog.error(TAG, "stop", e);
      }
      if (callback != null) {
        callback.onRecordCompleted();
      }
    }
  }

  @Override
  public void stopRecord() {
    recording = false;
    if (thread != null) {
      try {
        // After the join, the output stream is closed and onRecordCompleted has run, so both
        // happen before stopRecord returns.
        thread.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      thread = null;
    }
  }

  @Override
  public void release() {
    stopRecord();
    if (audioRecord != null) {
      audioRecord.release();
      audioRecord = null;
    }
  }
}
