/*
 * String helpers: an MD5 hex digest, random UUID text, an emptiness check and null-aware content
 * equality.
 */
package app.common;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class StringUtils {

    public static String md5(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes with no argument uses the platform default charset, so the digest can
            // differ across charsets for non-ASCII text.
            messageDigest.update(string.getBytes());
            byte[] data = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                int b = data[i];
                // Java bytes are signed; adding 256 maps, for example, -1 to 255.
                if (b < 0) {
                    b += 256;
                }

                // Values below 16 get a leading zero so each byte yields two hex digits, for
                // example 10 gives "0a".
                if (b < 16) {
                    hexString.append(0);
                }

                hexString.append(Integer.toHexString(b));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            return null;
        }
    }

    public static String randomUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    public static boolean isContentEqual(CharSequence one, CharSequence another) {
        if (one == null) {
            return another == null;
        }

        // Equality follows the first argument's equals, so a String and a StringBuilder with the
        // same characters compare as not equal.
        return another != null && one.equals(another);
    }

}
