/*
 * Tests the app's standalone helpers, checking each against an independent reference where one
 * exists: javax.crypto output for the AES helpers and the encrypting stream, MessageDigest for the
 * file MD5, the XZ library's encoder for the LZMA decoder, and a loopback server socket for the
 * TLS socket factory. The other tests pin exact results, including edge cases, of the collection,
 * parsing, layout, database and comparison helpers. The tests share no state except
 * TlsSocketFactory.tlsProtocols, which one test changes and restores in a finally block.
 */
package com.mygithub0.tvbox0.live;

import static org.junit.Assert.*;

import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.crypto.cipher.NativeGCMCipher;
import com.lorretec.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

import java.io.*;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * Both are 16 ASCII characters, i.e. a 16-byte AES-128 key and a 16-byte IV, one AES block.
     */
    private static final String KEY = "0123456789abcdef", IV = "fedcba9876543210";

    /**
     * The IV is null for ECB, which takes none. PKCS5 padding rounds up to whole blocks, so "cbc
     * text" (8 bytes) encrypts to 16 bytes.
     */
    private static byte[] encrypt(String mode, String key, String iv, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/" + mode + "/PKCS5Padding");
        SecretKeySpec k = new SecretKeySpec(key.getBytes(), "AES");
        if (iv == null) c.init(Cipher.ENCRYPT_MODE, k);
        else c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv.getBytes()));
        return c.doFinal(text.getBytes("UTF-8"));
    }

    private static String hex(byte[] b) {
        // The width of twice the byte count keeps leading zero bytes, e.g. {0x00, 0x0f} gives
        // BigInteger 15 and "%04x" gives "000f". Signum 1 keeps the value positive.
        return String.format("%0" + b.length * 2 + "x", new BigInteger(1, b));
    }

    @Test
    public void aesDecryptsWhatJavaxEncrypts() throws Exception {
        assertEquals("cbc text", AesUtils.decryptAesCbc(hex(encrypt("CBC", KEY, IV, "cbc text")), KEY, IV));
        // "short" is 5 bytes, not a valid AES key length; the hex CBC helper reports this as null
        // instead of throwing.
        assertNull(AesUtils.decryptAesCbc(hex(encrypt("CBC", KEY, IV, "x")), "short", IV));
        // The text is encrypted with "key0000000000000" but decrypted with " key ", so this passes
        // only if the key is trimmed to "key" and padded with '0' to 16 characters.
        assertEquals("ecb text", AesUtils.decryptAesEcb(hex(encrypt("ECB", "key0000000000000", null, "ecb text")), " key "));
        // "abcd" is 2 bytes, not a whole block, so decryption fails and gives null.
        assertNull(AesUtils.decryptAesEcb("abcd", KEY));
        // The Base64 variant takes no IV and uses AesUtils.DEFAULT_IV; Chinese text checks the
        // UTF-8 decoding.
        String b64 = Base64.encodeToString(encrypt("CBC", KEY, AesUtils.DEFAULT_IV, "密码"), Base64.NO_WRAP);
        assertEquals("密码", AesUtils.decryptBase64Aes(b64, KEY));
        // Unlike the hex helpers, the Base64 helper reports failure as "": a 15-byte key, empty
        // input and "AAAA" (3 bytes after decoding) all give "".
        assertEquals("", AesUtils.decryptBase64Aes(b64, KEY.substring(1)));
        assertEquals("", AesUtils.decryptBase64Aes("", KEY));
        assertEquals("", AesUtils.decryptBase64Aes("AAAA", KEY));
    }

    @Test
    public void fileMd5MatchesMessageDigest() throws Exception {
        File f = File.createTempFile("md5", ".bin");
        byte[] data = new byte[10000];
        // A fixed seed keeps the 10000 bytes the same on every run.
        new Random(1).nextBytes(data);
        Files.write(f.toPath(), data);
        // This also requires fileMd5 to give lowercase hex with leading zeros, as hex() does.
        assertEquals(hex(MessageDigest.getInstance("MD5").digest(data)), Md5Utils.fileMd5(f));
        f.delete();
        // The file was deleted, so a missing file gives "".
        assertEquals("", Md5Utils.fileMd5(f));
    }

    @Test
    public void lzmaDecodesWhatXzEncodes() throws Exception {
        StringBuilder sb = new StringBuilder();
        Random r = new Random(2);
        while (sb.length() < 20000) sb.append("channel ").append(r.nextInt(500)).append(r.nextBoolean() ? '\n' : ',');
        byte[] data = sb.toString().getBytes();
        // The known length stores the size in the header; -1 marks the size as unknown, so the
        // encoder writes an end marker and the decoder must stop on it.
        for (long size : new long[]{data.length, -1}) {
            LZMA2Options o = new LZMA2Options();
            // The smallest dictionary keeps the test's memory use small.
            o.setDictSize(LZMA2Options.DICT_SIZE_MIN);
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (LZMAOutputStream out = new LZMAOutputStream(z, o, size)) {
                out.write(data);
            }
            InputStream in = new ByteArrayInputStream(z.toByteArray());
            // The .lzma header is 5 property bytes and then an 8-byte size; the size is skipped
            // because it is passed to decode directly.
            byte[] props = new byte[5];
            in.read(props);
            in.skip(8);
            LzmaDecoder d = new LzmaDecoder();
            assertTrue(d.setDecoderProperties(props));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            assertTrue(d.decode(in, out, size));
            assertArrayEquals(data, out.toByteArray());
        }
        LzmaDecoder d = new LzmaDecoder();
        // Property arrays shorter than 5 bytes are rejected.
        assertFalse(d.setDecoderProperties(new byte[4]));
        // The first byte is (pb*5+lp)*9+lc, which is at most (4*5+4)*9+8 = 224, so 225 is out of
        // range; the usual 93 is lc 3, lp 0, pb 2.
        assertFalse(d.setDecoderProperties(new byte[]{(byte) 225, 0, 0, 0, 0}));
        // The dictionary size is little-endian, so 0x80 in the last byte gives 0x80000000,
        // negative as an int.
        assertFalse(d.setDecoderProperties(new byte[]{93, 0, 0, 0, (byte) 0x80}));
    }

    @Test
    public void ringBufferGrowsInOrderClearsAndClones() {
        RingBuffer b = new RingBuffer();
        List<String> added = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            added.add("e" + i);
            assertTrue(b.add("e" + i));
        }
        assertEquals(300, b.size());
        assertEquals(added, new ArrayList<Object>(b));
        String s = b.toString();
        // 300 elements are reported with a capacity of 512.
        assertTrue(s.contains("capacity: '512' size: '300' elements:\n\te0\n\te1\n") && s.endsWith("\te298\n\te299"));
        RingBuffer copy = (RingBuffer) b.clone();
        // Adding to each side after clone() checks that the two buffers do not share storage.
        b.add("late");
        copy.add("own");
        assertFalse(copy.contains("late") || b.contains("own"));
        b.clear();
        assertTrue(b.isEmpty());
        assertFalse(b.iterator().hasNext());
        // The copy keeps its 300 elements plus "own", and clear() on the original leaves it
        // untouched.
        assertEquals(301, copy.size());
        assertTrue(copy.containsAll(added));
    }

    @Test
    public void encryptingStreamChunksThenTagsOnce() throws Exception {
        // A 12-byte zero IV; the cipher pads it to a 16-byte counter block.
        byte[] key = KEY.getBytes(), iv = new byte[12], data = new byte[600];
        new Random(3).nextBytes(data);
        List<Integer> chunks = new ArrayList<>();
        NativeGCMCipher c = new NativeGCMCipher(key, iv) {
            @Override
            public int update(byte[] in, int off, int len, byte[] out, int outOff) {
                chunks.add(len);
                return super.update(in, off, len, out, outOff);
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EncryptingOutputStream s = new EncryptingOutputStream(out, c, null, 16);
        s.write(data);
        // 256 + 256 + 88 = 600: the stream hands the cipher at most 256 bytes per update call.
        assertEquals(Arrays.asList(256, 256, 88), chunks);
        // Cipher text is written as soon as it is produced and nothing is written in front of it,
        // because the third argument is null.
        assertEquals(600, out.size());
        assertFalse(Arrays.equals(data, out.toByteArray()));
        Cipher ctr = Cipher.getInstance("AES/CTR/NoPadding");
        // CTR decryption with a 16-byte zero IV must match the cipher's zero-padded 12-byte IV,
        // which shows the output is plain CTR output.
        ctr.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        assertArrayEquals(data, ctr.doFinal(out.toByteArray()));
        s.close();
        s.close();
        // 600 + 16: the 16-byte tag is written on the first close only; the second close adds
        // nothing.
        assertEquals(616, out.size());
        // A 16-byte third argument is rejected, while a 17-byte one is accepted.
        assertThrows(IllegalArgumentException.class,
                () -> new EncryptingOutputStream(out, new NativeGCMCipher(key, iv), new byte[16], 16));
        new EncryptingOutputStream(out, new NativeGCMCipher(key, iv), new byte[17], 16);
    }

    @Test
    public void tlsSocketsEnableOnlyItsNonSslProtocols() throws Exception {
        assertTrue(HttpHelper.client.sslSocketFactory() instanceof TlsSocketFactory);
        String[] all = TlsSocketFactory.tlsProtocols, one = {"TLSv1.2"};
        // The default list is not empty and names no SSL protocol.
        assertTrue(all.length > 0 && !Arrays.toString(all).toUpperCase().contains("SSL"));
        TlsSocketFactory f = new TlsSocketFactory();
        // The factory is built before the field changes and its sockets still get the new list, so
        // the field is read when each socket is made.
        TlsSocketFactory.tlsProtocols = one;
        // Port 0 takes any free port. Nothing accepts: connections wait in the backlog of 10, and
        // no handshake is started, since reading the enabled protocols needs none.
        try (ServerSocket ss = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            InetAddress lo = ss.getInetAddress();
            int p = ss.getLocalPort();
            // Covers all five createSocket overloads: layered over an open socket, by host name
            // with and without a local bind, and by address with and without one.
            for (Socket s : new Socket[]{f.createSocket(new Socket(lo, p), "localhost", p, true),
                    f.createSocket("127.0.0.1", p), f.createSocket("127.0.0.1", p, lo, 0),
                    f.createSocket(lo, p), f.createSocket(lo, p, lo, 0)}) {
                assertArrayEquals(one, ((SSLSocket) s).getEnabledProtocols());
                s.close();
            }
        } finally {
            // Restored so that later tests see the default list.
            TlsSocketFactory.tlsProtocols = all;
        }
    }

    @Test
    public void m3uMatchGroup1() {
        String line = " #EXTINF:-1 tvg-logo=\"l.png\" group-title=\"News\",News One ";
        assertEquals("News", M3uParser.matchGroup1(line, M3uParser.groupTitlePattern));
        // The expected name has no trailing space, so the spaces around the line are not part of
        // the result.
        assertEquals("News One", M3uParser.matchGroup1(line, M3uParser.namePattern));
        // A line with no match gives "", not null.
        assertEquals("", M3uParser.matchGroup1("http://h/a.m3u8", M3uParser.groupTitlePattern));
    }

    @Test
    public void xmlnsToString() {
        assertEquals("xmlns='u'", new XmlnsAttribute("u").toString());
        assertEquals("xmlns:p='u'", new XmlnsAttribute("p", "u").toString());
    }

    @Test
    public void setRangeKeepsReplacesOrThrows() {
        // Only getItemCount matters to setRange; the layout hooks are empty.
        BaseLayoutHelper h = new BaseLayoutHelper() {
            public int computeSpace(int o, boolean e, boolean a, LayoutManagerHelper f) { return 0; }
            public int getItemCount() { return 3; }
            public boolean isFixedLayout() { return false; }
            public void layout(RecyclerView.Recycler r, RecyclerView.State s, int a, int b, int c, LayoutManagerHelper f) {}
            public void layoutAll(RecyclerView.Recycler r, RecyclerView.State s, LayoutManagerHelper f) {}
            public void onLayoutEnd(LayoutManagerHelper f) {}
            public void onLayoutItems(RecyclerView.Recycler r, RecyclerView.State s,
                    VirtualLayoutManager.AnchorInfoWrapper a, LayoutChunkResult c, LayoutManagerHelper f) {}
        };
        assertEquals("[-1, -1]", h.range.toString());
        h.setRange(2, 4);
        Range<Integer> r = h.range;
        assertEquals("[2, 4]", r.toString());
        h.setRange(2, 4);
        // Setting the same bounds again keeps the same Range instance.
        assertSame(r, h.range);
        h.setRange(-1, -1);
        // (-1, -1) gives the shared DEFAULT_RANGE, not a new Range.
        assertSame(BaseLayoutHelper.DEFAULT_RANGE, h.range);
        assertThrows(IllegalArgumentException.class, () -> h.setRange(4, 3));
        // (0, 3) spans 4 items and only 3 exist; (2, 4) spans 4 - 2 + 1 = 3 and was accepted
        // above.
        assertThrows(ChildCountMismatchException.class, () -> h.setRange(0, 3));
    }

    @Test
    public void unsupportedDatabaseHelperRefuses() {
        assertFalse(UnsupportedDatabaseHelper.isAvailable(null));
        assertThrows(UnsupportedOperationException.class, () -> UnsupportedDatabaseHelper.unsupportedExec(null, "x", null));
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> UnsupportedDatabaseHelper.unsupportedExec(null, null, null));
        // A null sql is reported before the unsupported operation, with a message that ends with
        // the parameter name "sql".
        assertTrue(e.getMessage().endsWith("sql"));
    }

    @Test
    public void intCompareAndObjectCompat() {
        // The extreme values catch subtraction: MIN_VALUE - MAX_VALUE wraps to 1, and MAX_VALUE -
        // (-1) wraps to MIN_VALUE. The results must be exactly -1, 0 and 1, not merely of the
        // right sign.
        assertEquals(-1, IntCompare.compare(Integer.MIN_VALUE, Integer.MAX_VALUE));
        assertEquals(1, IntCompare.compare(Integer.MAX_VALUE, -1));
        assertEquals(0, IntCompare.compare(7, 7));
        assertTrue(ObjectCompat.equal(null, null));
        // new String makes a distinct object, so this passes only if equal compares by equals and
        // not by identity.
        assertTrue(ObjectCompat.equal("a", new String("a")));
        assertFalse(ObjectCompat.equal("a", null));
        assertFalse(ObjectCompat.equal(null, "a"));
    }
}
