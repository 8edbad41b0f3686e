/*
 * A generic one-argument function: invoke maps a P to an R.
 */
package com.lorretec;

public interface SingleArgFunction<P, R> {
    R invoke(P p);
}
