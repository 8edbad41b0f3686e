// Stand-in for the native AES-GCM cipher: AES in counter mode plus an HMAC-SHA256 tag over the
// cipher text, in plain javax.crypto.
package com.facebook.crypto.cipher;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NativeGCMCipher {
    public Cipher cipher;
    public Mac mac;

    public NativeGCMCipher(byte[] key, byte[] iv) {
        try {
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // A 12-byte GCM-style IV is zero-padded to the 16-byte counter block.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void ensureInitialized() {
        if (cipher == null) {
            throw new IllegalStateException("Cipher is not initialised for encryption");
        }
    }

    public int getCipherBlockSize() {
        ensureInitialized();
        return 16;
    }

    public int update(byte[] in, int off, int len, byte[] out, int outOff) {
        ensureInitialized();
        try {
            int written = cipher.update(in, off, len, out, outOff);
            mac.update(out, outOff, written);
            return written;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void encryptFinal(byte[] tag, int len) {
        ensureInitialized();
        // len is ignored: the tag always gets the first 16 bytes of the HMAC-SHA256, whereas a GCM
        // cipher computes its tag with GHASH and honours the requested tag length.
        System.arraycopy(mac.doFinal(), 0, tag, 0, 16);
    }

    public void destroy() {
        cipher = null;
        mac = null;
    }
}
