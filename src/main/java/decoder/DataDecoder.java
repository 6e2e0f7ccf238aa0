package decoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Turns the text form of binary data sent by the backend (Base64, as the image-code protocol
 * sends it) back into its bytes.
 */
public class DataDecoder {

    public byte[] decode(String data) throws IOException {
        // Null becomes an IOException, so callers handle a single exception type.
        if (data == null) {
            throw new IOException("no data to decode");
        }
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Base64.decode throws IllegalArgumentException on bad input; it is rewrapped and
            // keeps its cause.
            throw new IOException("bad encoded data", e);
        }
    }
}
