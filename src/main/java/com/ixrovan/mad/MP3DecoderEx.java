/*
 * Native MP3 decoding whose init, decode and unInit calls share an integer id.
 */
package com.ixrovan.mad;

public class MP3DecoderEx {

  static {
    System.loadLibrary("mad");
  }

  public static native int init(int clockId);

  public static native byte[] decode(int clockId, byte[] inBuffer, int size, boolean isKeep);

  public static native int unInit(int clockId);
}
