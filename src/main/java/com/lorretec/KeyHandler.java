/*
 * Deletes the KeyValueStore row stored under the given key, through its shared instance.
 */
package com.lorretec;

public final class KeyHandler {
    public static void handle(String key) {
        KeyValueStore.Holder.dao.delete("key=?", new String[]{key});
    }
}
