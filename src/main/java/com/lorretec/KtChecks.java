/*
 * Null checks that throw NullPointerException naming the parameter or expression, plus null-safe
 * equality: areEqual(null, null) is true, areEqual(null, "a") is false, and otherwise a.equals(b)
 * decides.
 */
package com.lorretec;

public final class KtChecks {
    public static void checkParamNotNull(Object o, String name) {
        if (o == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkValueNotNull(Object o, String expression) {
        if (o == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
