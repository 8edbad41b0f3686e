/*
 * Builds a String from a range of a short array, one char per element.
 */
package com.github.tvbox.osc.startup;

public final class StringDecoder {
    /** Returns the slice as it stands; key is unused. */
    public static String decode(short[] a, int from, int len, int key) {
        char[] c = new char[len];
        for (int i = 0; i < len; i++) {
            // Each short is cast to a char with the same 16 bits. A range past the array's end
            // throws ArrayIndexOutOfBoundsException.
            c[i] = (char) a[from + i];
        }
        return new String(c);
    }
}
