/*
 * Circular byte window whose bytes from pendingStart to pos are written on flush; reaching
 * windowSize wraps pos to 0, so writers must flush before reusing that index.
 */
package com.lorretec;

import java.io.IOException;
import java.io.OutputStream;

public class OutputWindow {

    public byte[] buffer;
    public int pos;
    public int pendingStart;
    public OutputStream out;
    public int windowSize = 0;

    public void flush() throws IOException {
        int size = pos - pendingStart;
        if (size == 0) {
            return;
        }
        out.write(buffer, pendingStart, size);
        if (pos >= windowSize) {
            pos = 0;
        }
        pendingStart = pos;
    }

}
