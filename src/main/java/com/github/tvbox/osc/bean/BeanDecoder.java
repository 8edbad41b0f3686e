/*
 * Pass-through helpers: guard always returns -1, and decodeText returns its argument unchanged.
 */
package com.github.tvbox.osc.bean;

public final class BeanDecoder {
    public static int guard() {
        return -1;
    }

    public static String decodeText(String s) {
        return s;
    }
}
