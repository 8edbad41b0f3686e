/*
 * An event with an int type code and an optional payload; the one-argument constructor leaves obj
 * null.
 */
package com.lorretec;

/** type 15: a live source to add (bean in obj); 19: a live source chosen outside the live screen. */
public class BusEvent {
    public int type;
    public Object obj;

    public BusEvent(int type) {
        this.type = type;
    }

    public BusEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
