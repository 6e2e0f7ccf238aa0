/*
 * Static helpers for 16-bit little-endian PCM byte buffers: each sample is decoded from its byte
 * pair, weighted, clamped to the short range and written into a new array.
 */
package app.audio.mix;

/**
 * 混音工具
 *
 */
public class PcmUtils {

    /**
     * Returns a new array of the first size bytes with each sample multiplied by musicWeight,
     * dropping an odd trailing byte; e.g. sample 20000 at weight 2.0 gives 40000, clamped to
     * 32767.
     */
    public static byte[] scaleVolume(byte[] pcm, int size, float musicWeight) {
        size -= size % 2;
        final byte[] bytes = new byte[size];
        for (int i = 0; i < size; i += 2) {
            // 转换为short进行混音叠加
            short one = (short) ((pcm[i + 1] << 8 & 0xff00) + (pcm[i] & 0xff));
            // 混音但不溢出
            int mix = (int) (one * musicWeight);
            if (mix > Short.MAX_VALUE) {
                mix = Short.MAX_VALUE;
            } else if (mix < Short.MIN_VALUE) {
                mix = Short.MIN_VALUE;
            }
            short result = (short) mix;
            bytes[i] = (byte) (result & 0xff);
            bytes[i + 1] = (byte) ((result & 0xff00) >> 8);
        }
        return bytes;
    }

    public static byte[] mixPcm(byte[] pcm, int size, float musicWeight, byte[] buf, int audioRecordMinBufferSize, float tImeWeight) {
        // Output length is the smaller of size and audioRecordMinBufferSize, made even, so pcm and
        // buf must both hold that many bytes; e.g. samples 1000 and 2000 with weights 0.5 and 1.0
        // mix to 2500.
        size = size >= audioRecordMinBufferSize ? audioRecordMinBufferSize : size;
        size -= size % 2;
        final byte[] bytes = new byte[size];
        for (int i = 0; i < size; i += 2) {
            // 转换为short进行混音叠加
            short one = (short) ((pcm[i + 1] << 8 & 0xff00) + (pcm[i] & 0xff));
            short two = (short) ((buf[i + 1] << 8 & 0xff00) + (buf[i] & 0xff));
            // 混音但不溢出
            int mix = (int) (one * musicWeight + two * tImeWeight);
            if (mix > Short.MAX_VALUE) {
                mix = Short.MAX_VALUE;
            } else if (mix < Short.MIN_VALUE) {
                mix = Short.MIN_VALUE;
            }
            short result = (short) mix;
            bytes[i] = (byte) (result & 0xff);
            bytes[i + 1] = (byte) ((result & 0xff00) >> 8);
        }
        return bytes;
    }
}
