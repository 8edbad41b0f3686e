/*
 * An empty class; its instances carry no fields or behaviour of their own.
 */
package com.lorretec;

public class LayoutChunkResult {
}
