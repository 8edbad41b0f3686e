/*
 * AbsCallback's result: content holds the cached or converted reply, and throwable holds the
 * failure.
 */
package com.lorretec;

public class RequestResult {
    public Object content;
    public Throwable throwable;
}
