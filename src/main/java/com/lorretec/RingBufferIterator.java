/*
 * Walks a RingBuffer's size elements starting at head and wraps slot indices with mask: with head
 * 6 and mask 7 it reads slots 6, 7, 0, 1 and so on. size is read again on every hasNext.
 */
package com.lorretec;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RingBufferIterator implements Iterator<Object> {
    public final RingBuffer buffer;
    public int index = 0;

    public RingBufferIterator(RingBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public boolean hasNext() {
        return index < buffer.size;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return buffer.elements[(buffer.head + index++) & buffer.mask];
    }
}
