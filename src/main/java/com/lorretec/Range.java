/*
 * Two bounds of one type, stored as given with no order check; new Range<>(1, 5) prints [1, 5].
 */
package com.lorretec;

public final class Range<T> {
    public final T lower;
    public final T upper;

    public Range(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public String toString() {
        return "[" + lower + ", " + upper + "]";
    }
}
