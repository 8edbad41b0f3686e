/*
 * floatFrom returns its argument unchanged, and levelValue always returns 1.
 */
package com.github.tvbox.osc.startup;

public final class StartupNumbers {
    public static String floatFrom(String s) {
        return s;
    }

    public static int levelValue() {
        return 1;
    }
}
