/*
 * parseValue returns its input unchanged, and stateValue always returns -1.
 */
package com.github.tvbox.osc.startup;

public final class StartupValues {
    public static String parseValue(String s) {
        return s;
    }

    public static int stateValue() {
        return -1;
    }
}
