/*
 * True for null or zero-length text; text of only whitespace counts as non-empty.
 */
package com.lorretec;

public final class StringChecks {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
