/*
 * Abstract base that stores a fixed arity given at construction. R is a type parameter for
 * subclasses.
 */
package com.lorretec;

public abstract class ArityLambda<R> {
    public final int arity;

    public ArityLambda(int arity) {
        this.arity = arity;
    }
}
