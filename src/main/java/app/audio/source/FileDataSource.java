/*
 * Reads raw PCM bytes from a file path through a RandomAccessFile, using a sample format supplied
 * by the caller; no header is parsed. init opens or reopens the file and records its length. read,
 * seekTo and getLength depend on init having run first. An empty path turns init and release into
 * no-ops and makes read report end of stream.
 */
package app.audio.source;

import android.text.TextUtils;

import util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileDataSource implements PcmSource {

  private RandomAccessFile randomAccessFile;

  private String path;

  private long fileLength;
  private int bitsPerSample;
  private int channelCount;
  private int sampleRate;

  public FileDataSource(String path, int bps, int sampleRate, int channelCount) {
    this.bitsPerSample = bps;
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    this.path = path;
  }

  /**
   * Returns -1 for an empty path; otherwise returns the byte count from the file, which is -1 at
   * end of file.
   */
  @Override
  public int read(byte[] bytes) throws Exception {
    if (TextUtils.isEmpty(path)) {
      return -1;
    }
    return randomAccessFile.read(bytes);
  }

  @Override
  public int getSampleRate() {
    return sampleRate;
  }

  @Override
  public int getChannelCount() {
    return channelCount;
  }

  @Override
  public long getLength() {
    return fileLength;
  }

  @Override
  public int getBitsPerSample() {
    return bitsPerSample;
  }

  /**
   * The position is a byte offset from the start of the file, not a time.
   */
  @Override
  public void seekTo(int position) throws Exception {
    randomAccessFile.seek(position);
  }

  @Override
  public void init() {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    // Closing any earlier handle first means init can run on every start without leaving the
    // previous file open.
    try {
      if (null != randomAccessFile) {
        try {
          randomAccessFile.close();
        } catch (IOException e) {
        }
        randomAccessFile = null;
      }
      File file = new File(path);
      // The full file size, which the player divides down into a duration.
      fileLength = file.length();
      randomAccessFile = new RandomAccessFile(file, "r");
    } catch (FileNotFoundException e2) {
      e2.printStackTrace();
    }
  }

  @Override
  public void release() {
    if (TextUtils.isEmpty(path)) {
      return;
    }
    if (null != randomAccessFile) {
      try {
        randomAccessFile.close();
      } catch (IOException e) {
        Logger.error(e);
      }
    }
  }
}
