package app.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Null-safe closing of the streams FileUtils opens; a failing close is ignored.
 */
class IoUtils {

    static void closeInput(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }

    static void closeOutput(OutputStream out) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
