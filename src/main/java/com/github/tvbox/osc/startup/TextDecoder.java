/*
 * decode forwards its four arguments unchanged to StringDecoder.decode and returns the result.
 */
package com.github.tvbox.osc.startup;

public final class TextDecoder {
    public static String decode(short[] a, int from, int len, int key) {
        return StringDecoder.decode(a, from, len, key);
    }
}
