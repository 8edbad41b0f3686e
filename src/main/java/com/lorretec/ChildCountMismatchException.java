/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.lorretec;

public class ChildCountMismatchException extends RuntimeException {
    public ChildCountMismatchException(String message) {
        super(message);
    }
}
