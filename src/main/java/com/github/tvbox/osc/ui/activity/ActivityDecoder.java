/*
 * guard always returns 1. decodeShorts passes its arguments straight to StringDecoder.decode,
 * which builds a String from the short range.
 */
package com.github.tvbox.osc.ui.activity;

import com.github.tvbox.osc.startup.StringDecoder;

public final class ActivityDecoder {
    public static int guard() {
        return 1;
    }

    public static String decodeShorts(short[] a, int from, int len, int key) {
        return StringDecoder.decode(a, from, len, key);
    }
}
