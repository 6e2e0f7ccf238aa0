/*
 * Finds where a bracketed pause tag such as "[0.5s]" sits in a string around a cursor index, and
 * gives the default tag text. findPauseTag first checks that the character at the cursor and the
 * one before it spell "s]". It then looks backwards a limited distance for "[". It returns the
 * start and end indices of the tag, or null.
 */
package app.tts.dialog;

import java.util.Arrays;

import app.log.SdkLog;

public class InsertPauseUtils {

    /**
     * The returned array holds {index of '[', cursorPos}, and both ends are part of the tag.
     * cursorPos has to point at the closing ']'. A negative cursorPos, zero, or a missing "s]"
     * before the cursor all give null.
     */
    public static int[] findPauseTag(String string, int cursorPos) {
        SdkLog.debug("InsertPauseUtils", "findPauseTag | string = " + string + ", startPosition = " + cursorPos);
        if (cursorPos < 0) {
            return null;
        }
        int[] range = null;
        // The caller must keep cursorPos below string.length(), because charAt reads at cursorPos.
        String nextCharStr1 = String.valueOf(string.charAt(cursorPos));
        int beforeCursorPos = cursorPos - 1;
        if (beforeCursorPos < 0) {
            SdkLog.debug("InsertPauseUtils", "findPauseTag | string = " + string + ", startPosition - 1 < 0, so return.");
            return null;
        }
        String beforeCursorStr = String.valueOf(string.charAt(beforeCursorPos));
        String endPauseTagStr = beforeCursorStr + nextCharStr1;
        if (!"s]".equals(endPauseTagStr)) {
            SdkLog.debug("InsertPauseUtils", "findPauseTag | string is not END_PAUSE_TAG, so return.");
            return null;
        }

        // Checks ten positions, from cursorPos-2 back to cursorPos-11, and stops at the start of
        // the string. Example: for "ab[0.5s]" with cursorPos 7, the checks reach '[' at index 2
        // when i is 3, and the result is {2, 7}. If no '[' is found, range stays null.
        for (int i = 0; i < 10; i++) {
            // look backwards for the opening bracket
            int findCursor = cursorPos - i - 2;
            if (findCursor < 0) {
                SdkLog.debug("InsertPauseUtils", "findPauseTag | position is over, so break.");
                break;
            }
            String pos = String.valueOf(string.charAt(findCursor));
            if ("[".equals(pos)) {
                SdkLog.debug("InsertPauseUtils", "findPauseTag | find tag.");
                range = new int[]{findCursor, cursorPos};
                break;
            }
        }
        SdkLog.debug("InsertPauseUtils", "findPauseTag | result = " + Arrays.toString(range));
        return range;
    }

    /**
     * This just delegates to findPauseTag, with the same rules and results.
     */
    public static int[] findPauseTagRange(String string, int cursorPos) {
        return findPauseTag(string, cursorPos);
    }

    public static String getPauseTag() {
        // The default tag's "s]" ending and its short length fit what findPauseTag can find again.
        return "[0.5s]";
    }
}
