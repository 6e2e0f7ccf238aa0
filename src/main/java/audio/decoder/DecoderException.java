/*
 * Unchecked message-only exception, thrown by Mp3Decoder when native setup fails.
 */
package audio.decoder;

public class DecoderException extends RuntimeException {
    public DecoderException(String pMessage) {
        super(pMessage);
    }
}
