/*
 * The sample widths a PCM file may use, each carrying its size in bits.
 */
package app.audio.track;

public enum BitDepth {
  _8BIT(8), _16BIT(16);

  private final int bits;

  BitDepth(int bits) {
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }
}
