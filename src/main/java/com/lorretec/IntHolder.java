/*
 * A mutable int box; LiveSourceDialog passes one carrying a row index to ScrollToPositionRunnable.
 */
package com.lorretec;

public final class IntHolder {
    public int element;
}
