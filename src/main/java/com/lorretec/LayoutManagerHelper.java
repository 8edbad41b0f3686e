/*
 * An interface with no methods, so implementing it requires nothing.
 */
package com.lorretec;

public interface LayoutManagerHelper {
}
