/*
 * codeOf returns the object's hashCode, so a null argument throws. signValue always returns 1.
 */
package com.github.tvbox.osc.startup;

public final class StateCodes {
    public static int codeOf(Object o) {
        return o.hashCode();
    }

    public static int signValue() {
        return 1;
    }
}
