/*
 * Strips leading and trailing whitespace; null input throws NullPointerException.
 */
package com.lorretec;

public final class TextHelper {
    public static CharSequence trim(String s) {
        return s.trim();
    }
}
