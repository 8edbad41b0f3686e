/*
 * Small helpers: stateOf returns the object's hashCode, guard returns 1, decodeShorts forwards to
 * StringDecoder, and decodeText returns its input.
 */
package com.github.tvbox.osc.startup;

public final class StartupCodec {
    public static int stateOf(Object o) {
        return o.hashCode();
    }

    public static int guard() {
        return 1;
    }

    public static String decodeShorts(short[] a, int from, int len, int key) {
        return StringDecoder.decode(a, from, len, key);
    }

    public static String decodeText(String s) {
        return s;
    }
}
