/*
 * checkValue always returns 1. decode hands the short range to StringDecoder.decode and returns
 * the resulting String.
 */
package com.github.tvbox.osc.ui.activity;

import com.github.tvbox.osc.startup.StringDecoder;

public final class ActivityStrings {
    public static int checkValue() {
        return 1;
    }

    public static String decode(short[] a, int from, int len, int key) {
        return StringDecoder.decode(a, from, len, key);
    }
}
