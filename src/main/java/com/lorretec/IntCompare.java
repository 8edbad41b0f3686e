/*
 * Three-way integer comparison returning -1, 0 or 1 without subtraction, so extreme values cannot
 * overflow.
 */
package com.lorretec;

public class IntCompare {
    public static int compare(int a, int b) {
        return (a == b) ? 0 : (a < b ? -1 : 1);
    }
}
