/*
 * Null-safe equality: two nulls are equal, otherwise a non-null a decides through its equals.
 */
package com.lorretec;

public class ObjectCompat {
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
