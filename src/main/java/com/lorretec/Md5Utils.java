/*
 * Computes a file's MD5 as lowercase hex. fileMd5 streams the file in 4096-byte chunks through its
 * own MessageDigest, so calls share no digest state with the static field, then turns the 16
 * digest bytes into 32 hex characters.
 */
package com.lorretec;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static MessageDigest digest = null;
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
            'f'};

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("获取MD5信息摘要失败",e.getMessage());
        }
    }

    /**
     * 计算一个文件的MD5值
     * @param file 要计算的文件
     * @return 十六进制的MD5字符串，出错时为空字符串
     */
    public static String fileMd5(File file) {
        MessageDigest md;
        StringBuffer md5Str = new StringBuffer();

        try {
            md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[4096];
            try (FileInputStream is = new FileInputStream(file)) {
                int len;
                while ((len = is.read(buffer)) != -1) {
                    md.update(buffer, 0, len);
                }
            }
            byte[] digest = md.digest();
            for (int i = 0, length = digest.length; i < length; i++) {
                int b = digest[i];
                // Java bytes are signed, so -1 becomes 255 and prints as ff; values below 16 get a
                // leading 0, so 10 prints as 0a.
                if (b < 0) {
                    b = b & 0xff;
                }
                if (b < 16) {
                    md5Str.append("0");
                }
                md5Str.append(Integer.toHexString(b));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return md5Str.toString();
    }
}
