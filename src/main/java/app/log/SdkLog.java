/*
 * Thin static front over android.util.Log that prepends a shared tag prefix to each caller's tag
 * and forwards to the matching log level, unless logging is switched off. The enabled flag and the
 * prefix are process-wide statics read on every call, so changing them affects all later calls
 * from any class. The short names d, e, exception and logException only delegate to debug or
 * error.
 */
package app.log;

import android.util.Log;

public class SdkLog {
    /**
     * Read by every log method and by callers through isEnabled; turning it off makes each method
     * skip Log entirely.
     */
    public static boolean enabled = true;
    public static String tagPrefix = "SDK_";

    public static int debug(String tag, String msg) {
        if (enabled) {
            return Log.d(getTagPrefix() + tag, ensureMessage(msg));
        }
        // When disabled nothing is written and 0 is returned, keeping the int return type that
        // Log.d uses for its written byte count.
        return 0;
    }

    public static int debug(String tag, String msg, Throwable throwable) {
        if (enabled) {
            return Log.d(getTagPrefix() + tag, ensureMessage(msg), throwable);
        }
        return 0;
    }

    public static int error(String tag, String msg) {
        if (enabled) {
            return Log.e(getTagPrefix() + tag, ensureMessage(msg));
        }
        return 0;
    }

    public static int error(String tag, String msg, Throwable throwable) {
        if (enabled) {
            return Log.e(getTagPrefix() + tag, ensureMessage(msg), throwable);
        }
        return 0;
    }

    public static String getTagPrefix() {
        return tagPrefix;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SdkLog.enabled = enabled;
    }

    public static void setTagPrefix(String prefix) {
        tagPrefix = prefix;
    }

    public static int warn(String tag, String msg) {
        if (enabled) {
            return Log.w(getTagPrefix() + tag, ensureMessage(msg));
        }
        return 0;
    }

    /**
     * Maps a null message to a fixed non-null text; any other message, including an empty one,
     * passes through unchanged.
     */
    public static String ensureMessage(String msg) {
        if (msg == null) {
            return "User passed in an empty message!";
        }
        return msg;
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int exception(String tag, String msg, Throwable throwable) {
        return error(tag, msg, throwable);
    }

    public static int logException(String tag, String msg, Throwable throwable) {
        return error(tag, msg, throwable);
    }
}
