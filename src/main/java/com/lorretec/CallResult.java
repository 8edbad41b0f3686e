/*
 * Holds a call's body of type T and any Throwable it raised.
 */
package com.lorretec;

public class CallResult<T> {
    public T body;
    public Throwable exception;
}
