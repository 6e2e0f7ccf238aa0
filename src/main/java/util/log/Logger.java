/*
 * Static gate around android.util.Log. Nothing is written until setEnabled(true), and a null or
 * empty tag falls back to defaultTag, both when the tag is set and at each call.
 */
package util.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    private static String tag;
    private static boolean enabled;

    public static void setTag(String tag) {
        Logger.tag = TextUtils.isEmpty(tag) ? "defaultTag" : tag;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * Prints the trace into an in-memory buffer, and the finally block closes the PrintWriter even
     * if printing throws.
     */
    private static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWrite = new PrintWriter(stringWriter);
        try{
            throwable.printStackTrace(printWrite);

            return stringWriter.toString();
        } finally {
            printWrite.close();
        }
    }

    public static void debug(String message) {
        if(enabled)
            Log.d(TextUtils.isEmpty(tag) ? "defaultTag" : tag, message);
    }

    public static void error(Throwable throwable) {
        if(enabled && throwable != null) {
            // Writes the full trace plus toString to logcat and also prints the trace to standard
            // error. A null throwable is ignored.
            Log.e(TextUtils.isEmpty(tag) ? "defaultTag" : tag, stackTraceToString(throwable) + " - " + throwable.toString());
            throwable.printStackTrace();
        }
    }
}
