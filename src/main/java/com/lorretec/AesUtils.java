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

    public static String decryptAesCbc(String str, String str2, String str3) {
        try {
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS7Padding");
            instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(str2.getBytes(), "AES"), new IvParameterSpec(str3.getBytes()));
            return new String(instance.doFinal(hexToBytes(str)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptAesEcb(String str, String str2) {
        try {
            byte[] hexToBytes = hexToBytes(str);
            SecretKeySpec secretKeySpec = new SecretKeySpec(padKey(str2, "0", 16).getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS7Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(hexToBytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptBase64Aes(String str, String str2) {
        if (StringChecks.isEmpty(str)) {
            return "";
        }
        if (StringChecks.isEmpty(str2) || str2.length() != 16) {
            return "";
        }
        try {
            byte[] bytes = str2.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(DEFAULT_IV.getBytes("UTF-8"));
            Cipher instance = Cipher.getInstance(TRANSFORMATION);
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return new String(instance.doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }

    public static String padKey(String str, String str2, int i) {
        String str3 = "";
        int length = str.trim().length();
        if (length > i) {
            return str.trim().substring(0, i);
        }
        if (length == i) {
            return str.trim();
        }
        for (int i2 = 0; i2 < i - length; i2++) {
            str3 = StringHelper.concat(str3, str2);
        }
        return str.trim() + str3;
    }

    public static byte[] hexToBytes(String str) {
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            bArr[i] = Integer.valueOf(str.substring(i2, i2 + 2), 16).byteValue();
        }
        return bArr;
    }
}
