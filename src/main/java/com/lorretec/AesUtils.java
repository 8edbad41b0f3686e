/*
 * Decrypts strings with AES in three forms: hex ciphertext under CBC with an IV the caller gives,
 * hex ciphertext under ECB with a key padded or cut to 16 characters, and Base64 ciphertext under
 * CBC with DEFAULT_IV. padKey and hexToBytes are the shared helpers. The hex variants report any
 * failure as null, and the Base64 variant reports it as an empty string.
 */
package com.lorretec;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    public static final String CHARSET = "UTF-8";
    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String DEFAULT_IV = "12645678ab345678";

    /**
     * Key and IV are turned into bytes with getBytes() in the platform charset, so the key must
     * encode to 16, 24 or 32 bytes and the IV to 16. Any other length, bad hex or bad padding
     * lands in the catch and yields null.
     */
    public static String decryptAesCbc(String hex, String key, String iv) {
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
            instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
            return new String(instance.doFinal(hexToBytes(hex)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: key "abc" becomes "abc" followed by thirteen "0" characters, which gives the
     * 16-byte key AES needs; ECB takes no IV.
     */
    public static String decryptAesEcb(String hex, String key) {
        try {
            byte[] bytes = hexToBytes(hex);
            SecretKeySpec secretKeySpec = new SecretKeySpec(padKey(key, "0", 16).getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key must be exactly 16 characters, and this is checked before any cipher work. Every
     * failure returns "" rather than null, so callers can compare the result with equals directly.
     */
    public static String decryptBase64Aes(String base64, String key) {
        if (StringChecks.isEmpty(base64)) {
            return "";
        }
        if (StringChecks.isEmpty(key) || key.length() != 16) {
            return "";
        }
        try {
            byte[] bytes = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(DEFAULT_IV.getBytes("UTF-8"));
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return new String(instance.doFinal(Base64.decode(base64, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * The key is trimmed first. Example: padKey(" abc ", "0", 16) gives "abc" plus 13 zeros, and a
     * longer key is cut to its first 16 characters. The padding is appended size minus length
     * times, so a padding of several characters makes the result longer than size.
     */
    public static String padKey(String key, String padding, int size) {
        String suffix = "";
        int length = key.trim().length();
        if (length > size) {
            return key.trim().substring(0, size);
        }
        if (length == size) {
            return key.trim();
        }
        for (int i = 0; i < size - length; i++) {
            suffix = StringHelper.concat(suffix, padding);
        }
        return key.trim() + suffix;
    }

    /**
     * Each pair of characters is parsed in base 16. For example, "0aff" gives {0x0a, (byte) 0xff},
     * because byteValue wraps values above 127 into negative bytes. An odd trailing character is
     * ignored, and non-hex characters throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            bytes[i] = Integer.valueOf(hex.substring(offset, offset + 2), 16).byteValue();
        }
        return bytes;
    }
}
