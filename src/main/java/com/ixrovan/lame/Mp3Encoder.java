package com.ixrovan.lame;

public class Mp3Encoder {
  static {
    // Loads the native library when the class is first used, before any native method below can
    // run.
    System.loadLibrary("lame");
  }

  /**
   * 初始化参数
   */
  public static native int init(int inSampleRate, int inChanNum, int outSampleRate, int outBitRate, int quality);

  public static native int getPCMBufferSize();

  public static native int getMP3BufferSize();

  /**
   * @param bufferLeft 左声道数据
   * @param bufferRight 右声道数据
   * @param samples 样本数量
   * @param mp3buffer MP3数据缓冲
   */
  public static native int encodeBuffer(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buffer);

  /**
   * Writes the encoder's remaining buffered output into mp3buffer after the last encodeBuffer
   * call.
   */
  public static native int encodeFlush(byte[] mp3buffer);

  public static native int unInit();

}
