/*
 * Small helpers that join two strings and start a StringBuilder from given text.
 */
package com.lorretec;

public final class StringHelper {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }
}
