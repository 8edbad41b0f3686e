/*
 * Collection that keeps elements in insertion order in a power-of-two array, wrapping indices with
 * & mask. head points at the oldest element and tail at the next free slot. When the array is
 * full, add doubles it and copies the elements so they start at index 0. Once capacity reaches
 * maxCapacity, add returns false. toString walks from head using size, and iteration is handed to
 * a RingBufferIterator built on this buffer.
 */
package com.lorretec;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

public final class RingBuffer extends AbstractCollection {

    public int size = 0;
    public int tail = 0;
    public int head = 0;
    public int capacity;
    public int maxCapacity;
    public int mask;
    public Object[] elements;

    /**
     * The loops leave capacity at 256 and maxCapacity at 1073741824 (2^30), so mask is 255.
     */
    public RingBuffer() {
        capacity = 1;
        while (capacity < 256) {
            capacity = capacity << 1;
        }
        maxCapacity = 1;
        while (maxCapacity < 1073741824) {
            maxCapacity = maxCapacity << 1;
        }
        mask = capacity - 1;
        elements = new Object[capacity];
    }

    public RingBuffer(RingBuffer ringBuffer) {
        size = ringBuffer.size;
        tail = ringBuffer.tail;
        head = ringBuffer.head;
        capacity = ringBuffer.capacity;
        maxCapacity = ringBuffer.maxCapacity;
        mask = ringBuffer.mask;
        // Copies the slot array into a new array, but the element objects themselves are shared
        // with the source.
        elements = new Object[ringBuffer.elements.length];
        System.arraycopy(ringBuffer.elements, 0, elements, 0, elements.length);
    }

    @Override
    public boolean add(Object object) {
        // Example: full at 256 with head 100. old[100..255] moves to new[0..155] and old[0..99] to
        // new[156..255]. Then head is 0, tail is 256 and mask is 511.
        if ((size == capacity)) {
            if ((capacity == maxCapacity)) {
                return false;
            }
            // Double the capacity and unwrap the stored elements to start at index 0.
            Object[] oldElements = elements;
            int oldCapacity = capacity;
            capacity += capacity;
            mask = capacity - 1;
            elements = new Object[capacity];
            System.arraycopy(oldElements, head, elements, 0, oldCapacity - head);
            if ((head != 0)) {
                System.arraycopy(oldElements, 0, elements, oldCapacity - head, head);
            }
            head = 0;
            tail = size;
        }
        ++size;
        elements[tail] = object;
        // Wraps at the end: with mask 255, tail 255 becomes (256 & 255) = 0.
        tail = (tail + 1) & mask;
        return true;
    }

    @Override
    public void clear() {
        // Nulls every slot so cleared elements are no longer referenced.
        Arrays.fill(elements, null);
        tail = 0;
        head = 0;
        size = 0;
    }

    @Override
    public Object clone() {
        return new RingBuffer(this);
    }

    @Override
    public boolean isEmpty() {
        return (size == 0);
    }

    @Override
    public Iterator iterator() {
        return new RingBufferIterator(this);
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer(super.toString() + " - capacity: '" + capacity + "' size: '" + size + "'");
        if ((size > 0)) {
            stringBuffer.append(" elements:");
            for (int i = 0; i < size; ++i) {
                stringBuffer.append('\n');
                stringBuffer.append('\t');
                // Walks from head in insertion order; a null element shows as "null".
                stringBuffer.append(elements[(head + i) & mask]);
            }
        }
        return stringBuffer.toString();
    }
}
