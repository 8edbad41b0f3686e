/*
 * Encrypts bytes written to it with a GCM cipher and sends the ciphertext to a wrapped stream.
 * Each write splits its input into chunks of at most chunkSize bytes. Each chunk goes through
 * cipher.update into the shared outBuffer, and only as many bytes as update reports are forwarded.
 * close finishes the cipher into a trailer buffer, writes that trailer, destroys the cipher and
 * closes the wrapped stream.
 */
package com.lorretec;

import com.facebook.crypto.cipher.NativeGCMCipher;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptingOutputStream extends OutputStream {

    public final OutputStream out;
    public final NativeGCMCipher cipher;
    public final byte[] chunkBuffer;
    public final int chunkSize;
    public final byte[] outBuffer;
    public boolean closed = false;

    public EncryptingOutputStream(
            OutputStream out,
            NativeGCMCipher cipher,
            byte[] encryptBuffer,
            int trailerLength) {
        this.out = out;
        this.cipher = cipher;
        // Sized to trailerLength; encryptFinal fills it at close and it becomes the last bytes
        // written to out.
        this.chunkBuffer = new byte[trailerLength];
        int cipherBlockSize = cipher.getCipherBlockSize();
        // A null buffer gets 256 plus one block, giving chunkSize 256. A supplied buffer must
        // exceed one block so chunkSize is at least 1. For example, a 272-byte buffer with 16-byte
        // blocks gives chunkSize 256.
        if (encryptBuffer == null) {
            encryptBuffer = new byte[256 + cipherBlockSize];
        } else if (encryptBuffer.length < cipherBlockSize + 1) {
            throw new IllegalArgumentException(
                    "encryptBuffer cannot be smaller than " + (cipherBlockSize + 1) + "B");
        }
        this.chunkSize = encryptBuffer.length - cipherBlockSize;
        this.outBuffer = encryptBuffer;
    }

    @Override
    public void close() throws IOException {
        try {
            // The flag keeps a second close from finalizing or destroying the cipher again; that
            // call only closes out.
            if (!closed) {
                closed = true;
                try {
                    cipher.encryptFinal(chunkBuffer, chunkBuffer.length);
                    out.write(chunkBuffer);
                } finally {
                    // Runs even if encryptFinal or the trailer write throws, and the outer finally
                    // still closes out.
                    cipher.destroy();
                }
            }
        } finally {
            out.close();
        }
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        write(new byte[] {(byte)oneByte}, 0, 1);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {

        // Rejects a range ending past the array before any byte reaches the cipher.
        if (buffer.length < offset+count) {
            throw new ArrayIndexOutOfBoundsException(offset+count);
        }

        // With count 600 and chunkSize 256, this is two full chunks and an 88-byte tail; count 0
        // writes nothing.
        int fullChunks = (count / chunkSize);
        int lastChunkSize = (count % chunkSize);

        // Do full chunks
        for (int i = 0; i < fullChunks; i++) {
            int written = cipher.update(
                    buffer,
                    offset,
                    chunkSize,
                    outBuffer,
                    0);
            out.write(outBuffer, 0, written);

            offset += chunkSize;
        }

        // Do last partial chunk
        if (lastChunkSize > 0) {
            int written = cipher.update(
                    buffer,
                    offset,
                    lastChunkSize,
                    outBuffer,
                    0);
            out.write(outBuffer, 0, written);
        }
    }
}
