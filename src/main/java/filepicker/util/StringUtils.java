/*
 * Treats null and zero-length sequences as empty; text made only of whitespace counts as not
 * empty.
 */
package filepicker.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }
}
