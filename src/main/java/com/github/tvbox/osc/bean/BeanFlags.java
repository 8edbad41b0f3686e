/*
 * Holds one helper, flagValue, which always returns -1.
 */
package com.github.tvbox.osc.bean;

public final class BeanFlags {
    public static int flagValue() {
        return -1;
    }
}
