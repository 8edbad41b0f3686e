/*
 * Permission name groups; STORAGE asks for external storage read and write together in one
 * request.
 */
package com.lorretec;

import android.Manifest;

public final class PermissionNames {
    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
