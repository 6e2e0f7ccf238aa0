/*
 * Encrypts a string with AES and returns the ciphertext encoded by ByteEncoder. Key, IV and
 * plaintext bytes all come from their strings in the given encoding.
 */
package app.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    public static String encrypt(String plaintext, String encoding, String transformation, String aesKey, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);

        byte[] aesKeyBytes = aesKey.getBytes(encoding);
        SecretKeySpec secretKey = new SecretKeySpec(aesKeyBytes, "AES");
        IvParameterSpec ivParameter = new IvParameterSpec(iv.getBytes(encoding));

        // Only transformations containing "CBC" get the IV; others init without it, though the IV
        // string is still read above and must not be null.
        if (transformation.contains("CBC")) {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameter);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        }

        byte[] encryptedBytes = cipher.doFinal(plaintext.getBytes(encoding));
        return ByteEncoder.encode(encryptedBytes);
    }
}
