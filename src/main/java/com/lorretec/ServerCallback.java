/*
 * An interface with no methods; LocalProxyServer keeps one in its callback field.
 */
package com.lorretec;

public interface ServerCallback {
}
