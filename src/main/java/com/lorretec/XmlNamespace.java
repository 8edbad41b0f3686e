/*
 * An interface that declares no methods, so implementing it requires nothing.
 */
package com.lorretec;

public interface XmlNamespace {
}
