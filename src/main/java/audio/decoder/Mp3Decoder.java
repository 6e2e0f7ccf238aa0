/*
 * Holds one native decoder handle: the constructor opens it with a 4096-byte frame limit, decode
 * feeds chunks to it, and release closes it once.
 */
package audio.decoder;

import com.ixrovan.mad.MP3DecoderEx;

public class Mp3Decoder extends Decoder {
    public int bufferSize;//缓冲区大小
    /**
     * -1 marks no open handle; decode then returns null and release does nothing, so release may
     * be called more than once.
     */
    public int handle = -1;//句柄

    public Mp3Decoder() {
        init(4096);
    }

    /**
     * 解码一段MP3数据，解码器未初始化时返回null
     */
    public byte[] decode(byte[] input, int length, boolean remaining) {
        if (handle < 0) {
            return null;
        }
        byte[] decode = MP3DecoderEx.decode(handle, input, length, remaining);
        return decode;
    }


    /**
     * 初始化解码器
     *
     * @param pMaxFrameSize 最大帧长度
     */
    public final void init(int pMaxFrameSize) {
        bufferSize = pMaxFrameSize;
        handle = MP3DecoderEx.init(bufferSize);

        if (handle < 0) {
            throw new DecoderException("MP3 decoder create failed!");
        }
    }

    public void release() {
        if (handle < 0) {
            return;
        }
        MP3DecoderEx.unInit(handle);
        handle = -1;
    }
}
